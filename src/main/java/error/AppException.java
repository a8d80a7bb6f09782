/*
 * Player exception that carries an ErrorCode, ERROR unless a constructor is given another, and an
 * optional MediaLogNode that can be set after construction.
 */
package error;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import veltero.MediaLogNode;

public class AppException extends PlayerException {
    @NonNull
    private final ErrorCode code;
    // Extra information related to the application exception
	@Nullable
	private MediaLogNode cause;

    public enum ErrorCode {
        ERROR,
        TIMEOUT
    }

    /**
     * Leaves the message and the Throwable cause unset and defaults the code to ERROR.
     */
    public AppException() {
        this.code = ErrorCode.ERROR;
    }

	public AppException(@NonNull String message, @Nullable Throwable cause, @NonNull ErrorCode errorCode, @Nullable MediaLogNode extra) {
		super(message, cause);
		this.code = errorCode;
		this.cause=extra;
	}

	public AppException(@NonNull String message, @Nullable Throwable cause, @NonNull ErrorCode errorCode) {
        super(message, cause);
        this.code = errorCode;
    }

    public AppException(@NonNull String message, @Nullable Throwable cause) {
        super(message, cause);
        this.code = ErrorCode.ERROR;
    }

    public AppException(@NonNull String message) {
        super(message);
        this.code = ErrorCode.ERROR;
    }

    @NonNull
    public ErrorCode getCode() {
        return code;
    }

	/** @return Get Extra information related to the application exception */
    @Nullable
    public MediaLogNode getExtra() {
        return cause;
    }

	/** set Extra information related to the application exception */
	public void setExtra(@NonNull MediaLogNode extra) {
		cause =extra;
	}
}
