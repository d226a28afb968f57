/*
 * Runs the same save-dialog flow for ExportDialog's output path. It starts in the remembered
 * output directory when that directory exists, stores the confirmed directory in ExportSettings
 * and writes the full path into outputPathField.
 */
package app.export;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.commons.io.FilenameUtils;

import i18n.Strings;

final class BrowseInputAction
		implements ActionListener {

	private ExportDialog owner;

	BrowseInputAction (ExportDialog e) {
		this.owner = e;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		FileDialog fd = new FileDialog(owner, Strings.saveDialogTitle , FileDialog.SAVE );

		if ( !ExportSettings.getInstance().getOutputDir().equals("") )
		{
			File f = new File ( ExportSettings.getInstance().getOutputDir() );

			if ( f.exists() )
			{
				fd.setDirectory( f.getAbsolutePath() );
			}
		}

		// Proposes only the file-name part of the current field text, so a path typed for another
		// folder keeps its name but not its folder.
		fd.setFile(FilenameUtils.getName(owner.outputPathField.getText()));
		fd.setPreferredSize(new Dimension(900 , 500 ));
		fd.setModal(true);
		fd.setAlwaysOnTop(true);

		fd.setVisible( true );
		if ( fd.getFile() != null )
		{
			File f = new File ( fd.getDirectory() , fd.getFile());
			ExportSettings.getInstance().setOutputDir( fd.getDirectory() );
			owner.outputPathField.setText( f.getAbsolutePath() );

			System.out.println( f.getAbsolutePath() );
		}
	}


}
