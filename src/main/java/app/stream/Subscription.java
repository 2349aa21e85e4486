package app.stream;

/**
 * Handle on a stream subscription, handed to a Subscriber through onSubscribe.
 */
public interface Subscription {
}
