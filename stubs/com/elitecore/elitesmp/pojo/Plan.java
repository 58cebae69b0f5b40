/* Stand-in for the outside SDK (no registry serves it), written from the app's calls. */
package com.elitecore.elitesmp.pojo;

/** A package plan of the SMP; the app only receives lists of them. */
public class Plan {
}
