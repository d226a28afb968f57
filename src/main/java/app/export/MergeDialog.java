/*
 * Collects files dropped onto its text area as lines of the form file 'path'. The start button
 * launches a merge thread with the whole text area content and the output path field. The same
 * area is the log: the dialog is the thread's progress listener and appends each message on its
 * own line. The progress and finish callbacks do nothing.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import util.AppUtils;
import util.ProgressListener;

/**
 * Collects dropped files as a file list and starts merging them into one output file.
 */
public final class MergeDialog extends JDialog implements ProgressListener, DropTargetListener{

    /**
     * Shared with the clear and start listeners. It holds both the dropped list and the log
     * messages, in the order they arrive.
     */
    JTextArea logArea;
    JTextField pathField;
    /**
     * Create the dialog.
     */
    public MergeDialog() {
        setTitle("视频合并器");
        setBounds(100, 100, 1000, 600);
        
        JScrollPane listScroll = new JScrollPane();
        getContentPane().add(listScroll, BorderLayout.CENTER);
        
        logArea = new JTextArea();
        logArea.setAutoscrolls(true);
        listScroll.setViewportView(logArea);
        
        JPanel option = new JPanel();
        getContentPane().add(option, BorderLayout.NORTH);
        
        JButton clearLog = new JButton("清空列表");
        clearLog.addActionListener(new ClearLogListener(this));
        option.add(clearLog);
        
        JPanel bottomBar = new JPanel();
        getContentPane().add(bottomBar, BorderLayout.SOUTH);
        
        JButton mergeButton = new JButton("开始合并");
        mergeButton.addActionListener(new StartMergeListener(this));
        
        pathField = new JTextField();
        // The merge thread receives whatever the field holds when the start button is pressed.
        pathField.setText("outfile.flv");
        bottomBar.add(pathField);
        pathField.setColumns(40);
        bottomBar.add(mergeButton);
        
        // Constructing the DropTarget installs it on the text area, so no reference needs to be
        // kept.
        new DropTarget(logArea, DnDConstants.ACTION_COPY_OR_MOVE, this);
        
        AppUtils.prepareWindow(this);
    }
    
    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
    }
    
    @Override
    public void dragExit(DropTargetEvent dte) {
    }
    
    @Override
    public void dragOver(DropTargetDragEvent dtde) {
    }
    
    @Override
    public void drop(DropTargetDropEvent dtde) {
        // Only file-list drops are accepted; anything else, such as plain text, is rejected.
        if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            try {
                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                List<File> fileList = (List<File>) dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                for (File f : fileList) {
                    // Each dropped file becomes one line, e.g. file '/videos/a.flv', appended
                    // after any existing text.
                    logArea.append("file '");
                    logArea.append(f.getAbsolutePath());
                    logArea.append("'\n");
                }
            } catch (UnsupportedFlavorException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Completion is reported as successful even when reading the list failed and a stack
            // trace was printed.
            dtde.dropComplete(true);
        } else {
            dtde.rejectDrop();
        }
    }
    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    @Override
    public void onProgress(int v) {
    }

    /**
     * Called by the merge thread; each message gets its own line.
     */
    @Override
    public void onMessage(String message) {
        logArea.append(message);
        logArea.append("\n");
    }

    @Override
    public void onFinished() {
    }
}
