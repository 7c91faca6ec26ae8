// Stand-in for Fabric's Kit (not served by any registry): a plugin that Fabric would start.
package io.fabric.sdk.android;

public abstract class Kit {
}
