// Stand-in for the Baidu map SDK (a map renderer that is not served): what an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
