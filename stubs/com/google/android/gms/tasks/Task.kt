/*
 * Stand-in for Google Play services' Task, which is not served by the registries here: a task that
 * is already complete and hands itself to each listener.
 */
package com.google.android.gms.tasks

class Task<T>(val isSuccessful: Boolean) {

    /**
     * The listener runs before this returns, while Play services calls it through the main-thread
     * executor.
     */
    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }
}

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
