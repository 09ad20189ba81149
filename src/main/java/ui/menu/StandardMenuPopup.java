/*
 * Presents a MenuBuilder's items through a MenuAdapter in a U0_2 tied to an anchor view. The
 * constructor caps the width and registers the popup on the menu; show wires listeners, measures
 * content once and shows; onDismiss undoes that wiring. Nothing here clears dismissed, so after
 * its first dismissal an instance stays not showing and show throws. Submenus open in their own
 * MenuPopupHelper at this popup's offsets, taking over its dismiss listener while the menu's
 * callbacks stay off until onDismiss.
 */
package ui.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.C0_2;
import androidx.appcompat.widget.M_2;
import androidx.appcompat.widget.O0_2;
import androidx.appcompat.widget.U0_2;
import androidx.core.view.U_2;

import java.util.WeakHashMap;

public final class StandardMenuPopup extends BaseMenuPopup implements PopupWindow.OnDismissListener, View.OnKeyListener {
    public final Context  context;
    public final MenuBuilder menu;
    public final MenuAdapter adapter;
    public final boolean forceShowIcon;
    public final M_2 layoutListener = new M_2(this, 3);
    public final AnchorAttachListener attachListener = new AnchorAttachListener(this, 1);
    public final U0_2 popup;
    public View anchor;
    public final int defStyleAttr;
    public final int popupMaxWidth;
    /**
     * Set by onDismiss and cleared nowhere in this class, so a dismissed instance cannot be shown
     * again.
     */
    public boolean dismissed;
    public View anchorView;
    /**
     * Observer the layout listener was added to; null means none is registered, which show uses to
     * avoid adding it twice.
     */
    public ViewTreeObserver treeObserver;
    public int contentWidth;
    /**
     * True once contentWidth holds a measured value; onItemsChanged resets it so the next show
     * measures again.
     */
    public boolean needsMeasure;
    public boolean showTitle;
    public PopupWindow.OnDismissListener dismissListener;
    public MenuPresenterCallback callback;
    public int gravity;

    public StandardMenuPopup(final Context context, final MenuBuilder menu, final View anchor,
                             final int defStyleAttr, final boolean forceShowIcon) {
        this.gravity = 0;
        this.context = context;
        this.menu = menu;
        this.forceShowIcon = forceShowIcon;
        final LayoutInflater inflater = LayoutInflater.from(context);
        this.adapter = new MenuAdapter(menu, inflater, forceShowIcon, 2131492883);
        this.defStyleAttr = defStyleAttr;
        final Resources res = context.getResources();
        // Width cap is the larger of half the screen width and a dimension resource: a 1080-pixel
        // screen with a 600-pixel dimension gives 600, with a 320-pixel dimension gives 540.
        this.popupMaxWidth = Math.max(res.getDisplayMetrics().widthPixels / 2, res.getDimensionPixelSize(2131165207));
        this.anchor = anchor;
        this.popup = new U0_2(context, null, defStyleAttr);
        menu.addMenuPresenter(this, context);
    }

    @Override
    public final void onCloseMenu(final MenuBuilder menu, final boolean allMenusAreClosing) {
        // Close events for other menus are ignored; for this menu the popup dismisses itself
        // before passing the event on.
        if (menu != this.menu) {
            return;
        }
        this.dismiss();
        final MenuPresenterCallback callback = this.callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final boolean onSubMenuSelected(final SubMenuBuilder subMenu) {
        if (subMenu.hasVisibleItems()) {
            // The submenu gets its own helper at this popup's anchor view, sharing its callback.
            final MenuPopupHelper subPopup = new MenuPopupHelper(this.context, subMenu, this.anchorView, this.forceShowIcon, this.defStyleAttr, 0);
            subPopup.setCallback(this.callback);
            // The submenu shows icons when any of its visible items has one
            boolean hasIcon = false;
            for (int index = 0, size = subMenu.items.size(); index < size; ++index) {
                final MenuItem item = subMenu.getItem(index);
                if (item.isVisible() && item.getIcon() != null) {
                    hasIcon = true;
                    break;
                }
            }
            subPopup.setForceShowIcon(hasIcon);
            subPopup.dismissListener = this.dismissListener;
            // Starts from the value setHorizontalOffset stores; the anchor width is added when the
            // absolute gravity masked with 7 equals 5, so offset 16 and width 200 become 216.
            int xOffset = this.popup.g;
            int yOffset = this.popup.l();
            final WeakHashMap<?, ?> viewMap = U_2.a;
            if ((Gravity.getAbsoluteGravity(this.gravity, this.anchor.getLayoutDirection()) & 7) == 5) {
                xOffset += this.anchor.getWidth();
            }
            // This popup's dismiss listener now belongs to the submenu, and menu callbacks stay
            // off until onDismiss turns them back on.
            this.dismissListener = null;
            this.menu.setCallbacksEnabled(false);
            if (!subPopup.isShowing()) {
                // A helper that is not showing and has no anchor view cannot be placed, so the
                // submenu is reported as not opened.
                if (subPopup.anchorView == null) return false;
                subPopup.showPopup(xOffset, yOffset, true, true);
            }
            final MenuPresenterCallback callback = this.callback;
            if (callback != null) {
                callback.onOpenSubMenu(subMenu);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setAnchorView(final View anchor) {
        this.anchor = anchor;
    }

    @Override
    public final void setCallback(final MenuPresenterCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void dismiss() {
        // Only acts while isShowing holds, so calls after dismissal do nothing.
        if (this.isShowing()) {
            this.popup.dismiss();
        }
    }

    @Override
    public final void onDismiss() {
        // Marked first, so isShowing is already false for the listeners notified below.
        this.dismissed = true;
        this.menu.setCallbacksEnabled(true);

        final ViewTreeObserver treeObserver = this.treeObserver;
        if (treeObserver != null) {
            // A ViewTreeObserver that is no longer alive cannot remove listeners, so a fresh one
            // is fetched from the anchor view before removing the layout listener.
            if (! treeObserver.isAlive()) {
                this.treeObserver = this.anchorView.getViewTreeObserver();
            }
            this.treeObserver.removeGlobalOnLayoutListener(this.layoutListener);
            this.treeObserver = null;
        }
        this.anchorView.removeOnAttachStateChangeListener(this.attachListener);
        final PopupWindow.OnDismissListener dismissListener = this.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public final void setForceShowIcon(final boolean forceShow) {
        this.adapter.forceShowIcon = forceShow;
    }

    @Override
    public final void setGravity(final int gravity) {
        this.gravity = gravity;
    }

    @Override
    public final void setHorizontalOffset(final int x) {
        this.popup.g = x;
    }

    @Override
    public final void setOnDismissListener(final PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public final void setShowTitle(final boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public final void setVerticalOffset(final int y) {
        this.popup.i(y);
    }

    @Override
    public final void show() {
        // Calls while showing are ignored; a dismissed instance throws the same error as a missing
        // anchor.
        if (this.isShowing()) {
            return;
        } else if (!this.dismissed) {
            final View anchor = this.anchor;
            if (anchor == null) {
                throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
            } else {
                this.anchorView = anchor;
                final O0_2 popup = this.popup;
                popup.z.setOnDismissListener(this);
                popup.q = this;
                popup.y = true;
                final PopupWindow popupWindow = popup.z;
                popupWindow.setFocusable(true);
                // The layout listener is added only when no observer was recorded, so it is not
                // registered twice; the observer is refreshed either way.
                final boolean needsInit = this.treeObserver == null;
                this.treeObserver = this.anchorView.getViewTreeObserver();
                if (needsInit) {
                    this.treeObserver.addOnGlobalLayoutListener(this.layoutListener);
                }
                this.anchorView.addOnAttachStateChangeListener(this.attachListener);
                popup.p = this.anchorView;
                popup.m = this.gravity;
                // Content width is measured against popupMaxWidth once and reused until
                // onItemsChanged clears needsMeasure.
                if (!this.needsMeasure) {
                    this.contentWidth = BaseMenuPopup.measureContentWidth(this.adapter, this.context, this.popupMaxWidth);
                    this.needsMeasure = true;
                }
                popup.o(this.contentWidth);
                popupWindow.setInputMethodMode(2);
                final Rect epicenterBounds = this.epicenterBounds;
                // A copy, so later edits to the original Rect do not reach the popup; null when no
                // bounds are set.
                popup.x = epicenterBounds != null ? new Rect(epicenterBounds) : null;
                // The list, its key listener and the optional title header are taken after this
                // first show; the adapter is then set and show called again.
                popup.show();
                final C0_2 listView = popup.d;
                listView.setOnKeyListener(this);

                // A header is added only when showTitle is set and the menu has a title; it is
                // disabled and not selectable.
                if (this.showTitle) {
                    final MenuBuilder menu = this.menu;
                    if (menu.title != null) {
                        final LayoutInflater inflater = LayoutInflater.from(this.context);
                        final FrameLayout frameLayout = (FrameLayout) inflater.inflate(2131492882,
                                listView, false);
                        final TextView nameText = (TextView) frameLayout.findViewById(android.R.id.title);
                        if (nameText != null) {
                            nameText.setText(menu.title);
                        }
                        frameLayout.setEnabled(false);
                        listView.addHeaderView(frameLayout, null, false);
                    }
                }
                popup.m(this.adapter);
                popup.show();
            }
        } else {
            throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
        }
    }

    @Override
    public final void onMenuChanged(final MenuBuilder menu) {
    }

    @Override
    public final void onItemsChanged() {
        this.needsMeasure = false;
        final MenuAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final C0_2 getListView() {
        return this.popup.d;
    }

    @Override
    public final boolean isShowing() {
        // False after onDismiss even if the window itself still reports showing.
        return !this.dismissed && this.popup.z.isShowing();
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Only key action 1 with key code 82 dismisses the popup and consumes the event; other
        // keys pass through.
        if (event.getAction() == 1 && keyCode == 82) {
            this.dismiss();
            return true;
        } else {
            return false;
        }
    }
}
