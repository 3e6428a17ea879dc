/*
 * Callback for the result of a permission request, tagged by request type.
 */
package com.example.allemailaccess.interfaces;

public interface OnPermissionListener  {
    void onPermissionDenied();
    void onPermissionGranted(String requestType);
}
