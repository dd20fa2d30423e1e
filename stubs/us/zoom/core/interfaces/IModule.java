// Stand-in for the meeting SDK's module type (us.zoom.core.interfaces.IModule), which no registry serves.
package us.zoom.core.interfaces;

public interface IModule {
}
