// Stand-in for Fabric's Kit (io.fabric.sdk.android, not served): a library started by Fabric.with.
package io.fabric.sdk.android

abstract class Kit
