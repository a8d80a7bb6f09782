// Stand-in for Play services' OnSuccessListener (minified name); the served interface under this name.
package w4;

import com.google.android.gms.tasks.OnSuccessListener;

public interface g_2<T> extends OnSuccessListener<T> {
}
