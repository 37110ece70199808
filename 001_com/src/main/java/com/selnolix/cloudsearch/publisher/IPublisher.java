/*
 * Contract for starting a keyed search with a notifier and for cancelling it.
 */
package com.selnolix.cloudsearch.publisher;

public interface IPublisher<T> {
    boolean handleBookRequest(String key, AbstractPublisher.SearchNotifier notifier);

    void stopRequest();
}
