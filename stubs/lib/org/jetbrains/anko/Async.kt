// Stand-in for anko-commons' doAsync/uiThread (org.jetbrains.anko:anko-commons, a library that can't be had here):
// only the members the app calls.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * What a doAsync task runs in: the receiver of doAsync, held weakly for uiThread.
 */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val mExecutor = Executors.newCachedThreadPool()

/**
 * Runs task off the main thread. An exception in the task is printed, not thrown.
 */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val contexto = AnkoAsyncContext(WeakReference(this))
    return mExecutor.submit<Unit> {
        try {
            contexto.task()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

/**
 * Runs f with the receiver of doAsync on the main thread; false (and f not run) when the receiver is gone.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) f(ref) else Handler(Looper.getMainLooper()).post { f(ref) }
    return true
}
