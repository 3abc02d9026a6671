/* Stand-in for FileDownloader's download listener (the maker's library, not fetched), under the
 * callers' obfuscated name d.e.c.m. Called on the main thread: a(task, soFar, total) pending,
 * f(task) started, c(task, soFar, total) progress, a(task) completed, a(task, e) error; b (paused) and
 * d (warn) are declared for the callers' overrides. */
package d.e.c;

public abstract class m {
    protected abstract void a(a_2 task, int soFarBytes, int totalBytes);

    protected void f(a_2 task) {
    }

    protected abstract void c(a_2 task, int soFarBytes, int totalBytes);

    protected abstract void b(a_2 task, int soFarBytes, int totalBytes);

    protected abstract void a(a_2 task);

    protected abstract void a(a_2 task, Throwable e);

    protected abstract void d(a_2 task);
}
