/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecorelib.core.interfaces;

public interface OnPermissionListner {
    void isPermissionGranted(boolean isGranted, String permission);
}
