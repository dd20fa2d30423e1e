// Stand-in for the meeting SDK's module names (us.zoom.module.ZmModules), which no registry serves.
package us.zoom.module;

public enum ZmModules {
    MODULE_ANNOTER
}
