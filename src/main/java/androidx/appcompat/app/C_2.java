/*
 * Flutter method-call handler that serves the engine's mouse cursor and scribe channels against a
 * view. Each call first reads the target of the ViewAdapter held in c, and a null target drops the
 * call with no reply. kind then picks the path: 19 goes to stylus handwriting through the input
 * method manager, 17 sets the view's pointer icon from a Flutter cursor name via systemCursorType,
 * and any other kind answers notImplemented.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.os.Build;
import android.view.PointerIcon;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import app.ui.view.ViewAdapter;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * R8-merged handler; `c` is what it works on. Kinds 17 and 19 parse the flutter/mousecursor and
 * flutter/scribe channels for the channel `c` (a ViewAdapter whose target is the Flutter view: its
 * cursor, its stylus handwriting); kind 20 is the spellcheck channel, which has no plugin behind it
 * here. As in the engine, a channel with no handler (null target) gives no reply.
 */
public final class C_2 implements MethodChannel.MethodCallHandler {
    public final Object c;
    public final int kind;

    public C_2(Object c, int kind) {
        this.c = c;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // c must be a ViewAdapter whose target is a View, or the casts throw out of onMethodCall.
        Object handler = ((ViewAdapter) c).target;
        // Sending no result leaves the Dart future pending, as a channel with no handler does.
        if (handler == null) {
            return;
        }
        if (kind == 19) {
            scribe((View) handler, call, result);
            return;
        }
        // Every kind other than 17 and 19, such as 20, ends here.
        if (kind != 17) {
            result.notImplemented();
            return;
        }
        try {
            // On this path a method other than activateSystemCursor gets no reply at all.
            if ("activateSystemCursor".equals(call.method)) {
                // A missing kind argument is null, which systemCursorType turns into the string
                // "null" and so the default arrow.
                String cursor = call.argument("kind");
                View view = (View) handler;
                // For example, kind "click" maps to TYPE_HAND, so the view shows the hand pointer;
                // the reply is true.
                view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), systemCursorType(cursor)));
                result.success(true);
            }
        } catch (Exception e) {
            // An exception while resolving or setting the icon becomes an error reply carrying its
            // message instead of reaching the engine.
            result.error("error", "Error when setting cursors: " + e.getMessage(), null);
        }
    }

    /** flutter/scribe: stylus handwriting on the view through the input method manager. */
    private static void scribe(View view, MethodCall call, MethodChannel.Result result) {
        // Fetched for every scribe call, including ones that end in notImplemented.
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (call.method) {
            case "Scribe.isFeatureAvailable":
                // The && checks the version first, so the API 34 query is never called on older
                // releases; there the answer is false, not an error.
                result.success(Build.VERSION.SDK_INT >= 34 && imm.isStylusHandwritingAvailable());
                break;
            case "Scribe.isStylusHandwritingAvailable":
                // Unlike Scribe.isFeatureAvailable, this method answers an error below API 34
                // rather than false.
                if (Build.VERSION.SDK_INT < 34) {
                    result.error("error", "Requires API level 34 or higher.", null);
                } else {
                    result.success(imm.isStylusHandwritingAvailable());
                }
                break;
            case "Scribe.startStylusHandwriting":
                // Starting handwriting needs API 33, one level below the availability query.
                if (Build.VERSION.SDK_INT < 33) {
                    result.error("error", "Requires API level 33 or higher.", null);
                } else {
                    imm.startStylusHandwriting(view);
                    result.success(null);
                }
                break;
            default:
                result.notImplemented();
        }
    }

    /** The Android pointer type of a Flutter system cursor; an unknown kind is the default arrow. */
    public static int systemCursorType(String kind) {
        // String.valueOf turns a null kind into "null", which matches no case, so the switch
        // cannot throw a NullPointerException and the result is TYPE_DEFAULT.
        switch (String.valueOf(kind)) {
            case "none": return PointerIcon.TYPE_NULL;
            case "click": return PointerIcon.TYPE_HAND;
            case "text": return PointerIcon.TYPE_TEXT;
            // Several Flutter names share one Android type; both forbidden and noDrop give
            // TYPE_NO_DROP.
            case "forbidden": case "noDrop": return PointerIcon.TYPE_NO_DROP;
            case "grab": return PointerIcon.TYPE_GRAB;
            case "grabbing": return PointerIcon.TYPE_GRABBING;
            case "precise": return PointerIcon.TYPE_CROSSHAIR;
            case "wait": case "progress": return PointerIcon.TYPE_WAIT;
            case "help": return PointerIcon.TYPE_HELP;
            case "move": case "allScroll": return PointerIcon.TYPE_ALL_SCROLL;
            case "contextMenu": return PointerIcon.TYPE_CONTEXT_MENU;
            case "copy": return PointerIcon.TYPE_COPY;
            case "alias": return PointerIcon.TYPE_ALIAS;
            case "cell": return PointerIcon.TYPE_CELL;
            case "verticalText": return PointerIcon.TYPE_VERTICAL_TEXT;
            case "zoomIn": return PointerIcon.TYPE_ZOOM_IN;
            case "zoomOut": return PointerIcon.TYPE_ZOOM_OUT;
            // Resize names are grouped by axis: column, left, right and left-right all give the
            // horizontal double arrow.
            case "resizeColumn": case "resizeLeft": case "resizeRight": case "resizeLeftRight":
                return PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW;
            case "resizeRow": case "resizeUp": case "resizeDown": case "resizeUpDown":
                return PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW;
            case "resizeUpLeft": case "resizeDownRight": case "resizeUpLeftDownRight":
                return PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW;
            case "resizeUpRight": case "resizeDownLeft": case "resizeUpRightDownLeft":
                return PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW;
            // Unknown names and names with no matching Android icon fall back to the arrow.
            default: return PointerIcon.TYPE_DEFAULT;
        }
    }
}
