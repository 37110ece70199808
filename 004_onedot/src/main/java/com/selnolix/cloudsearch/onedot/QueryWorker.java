package com.selnolix.cloudsearch.onedot;

/**
 * A worker that hands each finished item to its callback.
 */
public abstract class QueryWorker {

    /**
     * The only callback: OneDotTask hands over failed items through it too.
     */
    public interface IWorkerCallback<T> {
        void success(T data);
    }
}
