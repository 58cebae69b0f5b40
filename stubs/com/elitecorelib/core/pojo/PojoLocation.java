/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecorelib.core.pojo;

/** A hotspot location; the app only keeps a list of them. */
public class PojoLocation {
}
