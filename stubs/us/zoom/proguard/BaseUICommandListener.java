// Stand-in for the meeting SDK's UI command listener base (us.zoom.proguard.BaseUICommandListener), which no
// registry serves: a UiCommandRegistry handler that takes conference UI commands and user status changes.
package us.zoom.proguard;

public abstract class BaseUICommandListener<V> extends UiCommandHandlerBase<V> {
    public BaseUICommandListener(V target) {
        super(target);
    }

    @Override
    public <T> boolean handleUICommand(UiCommand<T> uiCommand) {
        return uiCommand instanceof ConfUICommand && handleUICommand((ConfUICommand<T>) uiCommand);
    }

    public <T> boolean handleUICommand(ConfUICommand<T> uiCommand) {
        return false;
    }

    public boolean onUserStatusChanged(int confCmdType, int userAction, long ldata, int type) {
        return false;
    }
}
