/*
 * Two-call contract for showing and hiding a progress indicator during HTTP work.
 */
package com.cs.csgamesdk.http.progress;

public interface HttpProgress {

    void show();

    void dismiss();
}
