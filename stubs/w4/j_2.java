// Stand-in for Play services' Task (minified name): r is isSuccessful, n getResult, f addOnSuccessListener; hands on to the served Task.
package w4;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class j_2<T> {

    private final Task<T> task;

    public j_2(Task<T> task) {
        this.task = task;
    }

    public boolean r() {
        return task.isSuccessful();
    }

    public T n() {
        return task.getResult();
    }

    public j_2<T> f(Activity activity, OnSuccessListener<? super T> listener) {
        task.addOnSuccessListener(activity, listener);
        return this;
    }
}
