/*
 * Declares the four callbacks that a consumer of a stream of T values implements.
 */
package app.stream;

public interface Subscriber<T> {
	public void onSubscribe(Subscription subscription);

	public void onComplete();

	public void onError(Throwable error);

	public void onNext(T object);
}
