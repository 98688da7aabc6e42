package activity.result.contract;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class ActivityResultContract<I, O> {

    public static final class SynchronousResult<T> {
        public final Serializable value;

        public SynchronousResult(Serializable serializable) {
            this.value = serializable;
        }
    }

    public abstract Intent createIntent(Context context, I i);

    /**
     * Returns null by default, meaning no immediate result. Subclasses return a SynchronousResult
     * to skip launching the intent.
     */
    public SynchronousResult<O> getSynchronousResult(Context context, I i) {
        return null;
    }

    public abstract Object parseResult(Intent intent, int i);
}
