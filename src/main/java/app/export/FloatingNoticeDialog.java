/*
 * Builds a small borderless, always-on-top notice window on one animated body panel, which also
 * receives the drag listeners. The window has a title, a clickable status line and an optional
 * close icon. The public setters pass progress, running, state and failure flags straight to that
 * panel. Title and status widths set the lengths of the panel's top and bottom bars. The drag
 * listeners share dragOrigin and dragScreenOrigin with this class, and the status click listener
 * reads statusLabel directly.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import sun.swing.SwingUtilities2;

import org.daltanix.main.WindowEffects;
import style.Fonts;
import icons.AppIcons;
import util.AppUtils;
import R.ParticleAnimationPanel;
import settings.Settings;

/**
 * Undecorated, always-on-top notice window that can be dragged by its body.
 */
public final class FloatingNoticeDialog extends JDialog {
    
    private JLabel titleLabel, leftLabel, closeLabel;
    JLabel statusLabel;
    private ParticleAnimationPanel bodyPanel;

    /**
     * Window and pointer positions taken at mouse press. Both are null when no drag is in
     * progress, and the move listener then does nothing.
     */
    Point dragOrigin = null, dragScreenOrigin = null;
    
    /**
     * Created on the first setStatusAction call with a listener and reused after that, so the same
     * loading-animation listener is attached each time.
     */
    private MouseListener statusClickListener = null;

    /**
     * Create the dialog.
     */
    public FloatingNoticeDialog() {
        setIconImage(AppIcons.appIcon);
        setUndecorated(true);
        setBounds(100, 100, 450, 77);
        setResizable(false);
        // The window cannot become the focused window, so showing it does not take keyboard focus
        // from the window the user is working in.
        setFocusableWindowState(false);
        setAlwaysOnTop(true);
        setBackground(UiColors.noticeBackground);
        bodyPanel = new ParticleAnimationPanel();
        
        // With alpha on, the panel is transparent and draws rounded corners and its own border.
        // Otherwise it is opaque with a plain 2-pixel line border. Both paths keep the same 2/10
        // pixel inner padding.
        if (Settings.isAlphaEnabled()) {
            WindowEffects.getInstance().applyWindowStyle(this);
            if (Settings.isMacOs())
                getRootPane().putClientProperty("apple.awt.draggableWindowBackground", false);
            bodyPanel.setCornerRadius(16);
            bodyPanel.showBorder(true);
            bodyPanel.setBorder(new EmptyBorder(2, 10, 2, 10));
            bodyPanel.setOpaque(false);
        } else {
            bodyPanel.setBackground(UiColors.panelBackground);
            bodyPanel.setBorder(new CompoundBorder(
                    new LineBorder(UiColors.borderColor, 2),
                    new EmptyBorder(2, 10, 2, 10)));
        }
        bodyPanel.setLayout(new BorderLayout(5, 5));
        bodyPanel.addMouseListener(new DragStartListener(this));
        bodyPanel.addMouseMotionListener(new DragMoveListener(this));
        setContentPane(bodyPanel);
        
        titleLabel = new JLabel("-");
        titleLabel.setForeground(UiColors.titleForeground);
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        getContentPane().add(titleLabel, BorderLayout.NORTH);
        
        leftLabel = new JLabel(" ");
        getContentPane().add(leftLabel, BorderLayout.WEST);
        
        closeLabel = new JLabel("\uf057");
        closeLabel.setFont(Fonts.iconFont);

        getContentPane().add(closeLabel, BorderLayout.EAST);

        statusLabel = new JLabel(" ");
        statusLabel.setForeground(UiColors.linkForeground);
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        
        getContentPane().add(statusLabel, BorderLayout.SOUTH);
        
        AppUtils.prepareWindow(this);
    }

    @Override
    public void setTitle(String title) {
        titleLabel.setText(title);
        // The title's pixel width in the label's font sets the width of the panel's top bar, so
        // the bar tracks the title length.
        int strokeWidth = SwingUtilities2.getFontMetrics(titleLabel, titleLabel.getFont()).stringWidth(title);
        bodyPanel.setTopBarWidth(strokeWidth);
    }
    public void setProgress(int percent) {
        bodyPanel.setProgress(percent);
    }
    public void setRunning(boolean enabled) {
        bodyPanel.setWave(enabled);
    }
    public void setState(int state) {
        bodyPanel.setMode(state);
    }
    /**
     * Failure is shown by switching the body panel to dark mode; false switches it back.
     */
    public void setFailed(boolean enabled) {
        bodyPanel.setDarkMode(enabled);
    }
    
    public void setCloseAction(MouseListener listener) {
        // All existing mouse listeners are removed first, so each call replaces the previous close
        // action instead of stacking it. Null also hides the icon.
        final MouseListener[] listeners = closeLabel.getMouseListeners();
        for (MouseListener h : listeners) {
            closeLabel.removeMouseListener(h);
        }
        if (listener == null) {
            closeLabel.setVisible(false);
            return;
        }
        closeLabel.setVisible(true);
        closeLabel.addMouseListener(listener);
    }
    
    public void setStatusAction(MouseListener listener, String status) {
        // The text is set before the null check, but a null listener then replaces it with a
        // blank, restores the default cursor and sets the bottom bar width to zero.
        statusLabel.setText(status);
        final MouseListener[] listeners = statusLabel.getMouseListeners();
        for (MouseListener h : listeners) {
            statusLabel.removeMouseListener(h);
        }
        if (listener == null) {
            statusLabel.setText(" ");
            statusLabel.setCursor(Cursor.getDefaultCursor());
            bodyPanel.setBottomBarWidth(0);
            return;
        }
        // Both the caller's listener and the shared click listener are attached, so one click runs
        // the caller's action and also starts the loading animation.
        statusLabel.addMouseListener(listener);
        statusLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        statusLabel.addMouseListener(statusClickListener == null ? 
                (statusClickListener = new StatusClickListener(this)) : statusClickListener);
        // The bottom bar width follows the status text's pixel width, as the top bar does for the
        // title.
        int strokeWidth = SwingUtilities2.getFontMetrics(statusLabel, statusLabel.getFont()).stringWidth(status);
        bodyPanel.setBottomBarWidth(strokeWidth);
    }
}
