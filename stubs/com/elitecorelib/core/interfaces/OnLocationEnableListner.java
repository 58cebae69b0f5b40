/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecorelib.core.interfaces;

public interface OnLocationEnableListner {
    void isLocationEnable(boolean locationStatus);
}
