/*
 * Reports the outcome of a send with its id, level and implementation type; a failure may carry an
 * exception or null.
 */
package app.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logs.OpenMeasurementNode;

public interface SendCallback {

    void onSuccess(@Nullable String id, @Nullable String level, @NonNull OpenMeasurementNode.ImplementationType type);

    void onFailure(@Nullable Exception error, @Nullable String id, @Nullable String level, @NonNull OpenMeasurementNode.ImplementationType type);
}
