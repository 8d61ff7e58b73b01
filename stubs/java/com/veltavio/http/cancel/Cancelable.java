// Stand-in for the maker's HTTP library com.veltavio.http (not served by any registry): something the user can cancel.
package com.veltavio.http.cancel;

public interface Cancelable {
    void cancel();
}
