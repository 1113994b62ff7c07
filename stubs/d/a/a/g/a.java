package d.a.a.g;

/**
 * Stand-in for the request observer (the library is not served): {@link #f} receives the result,
 * {@link #a} the completion, {@link #onError} a failure.
 */
public abstract class a<T> {
    public abstract void a();

    public abstract void f(T t);

    public abstract void onError(Throwable e);
}
