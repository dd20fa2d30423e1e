/*
 * Chat adapter that loads shortcut pictures with the application-wide context.
 */
package us.zoom.proguard;

import android.content.Context;

public class ChatShortcutAdapter<T extends ActionMenuItem> extends BaseChatAdapter<T> {
    private HeaderInfo headerInfo;
    public ChatShortcutAdapter(Context context) {
        super(context);
    }

    public ChatShortcutAdapter(Context context, HeaderInfo headerInfo) {
        this(context);
        this.headerInfo = headerInfo;
    }

    @Override
    protected String getChatAppShortCutPicture(Object object) {
        return ChatAppPictureHelper.getShortCutPicture(AppContextHolder.getInstance(), object);
    }

    @Override
    public boolean hasHeader() {
        // Only the two-argument constructor sets headerInfo, and passing null there also means no
        // header.
        return headerInfo != null;
    }
}
