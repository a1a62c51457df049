/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework), not served from a package registry.
 * The app only uses it as a parameter type of PlatformActionListener.
 */
package cn.sharesdk.framework;

public class Platform {
}
