// Stand-in for Play services' OnCompleteListener (minified name): the served listener, handing the task on to a(..).
package w4;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public interface e_2<T> extends OnCompleteListener<T> {

    void a(j_2<T> task);

    @Override
    default void onComplete(Task<T> task) {
        a(new j_2<>(task));
    }
}
