/*
 * Lets the user choose where PrtlExportDialog saves its XML. A modal save dialog opens in the
 * remembered output directory when that folder still exists, and proposes the settings' full name
 * plus ".xml". On confirmation the chosen directory goes back into ExportSettings and the full
 * path goes into pathField.
 */
package app.export;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import i18n.Strings;

final class BrowseConfigAction 
		implements ActionListener {
			private PrtlExportDialog dialog;
			
			BrowseConfigAction ( PrtlExportDialog t) {
				this.dialog = t;
			}
			
			@Override
			public final void actionPerformed(ActionEvent event) {
				FileDialog fd = new FileDialog( dialog , Strings.saveDialogTitle , FileDialog.SAVE );
				
				if ( !ExportSettings.getInstance().getOutputDir().equals("") )
				{
					File f = new File ( ExportSettings.getInstance().getOutputDir());
					
					if ( f.exists() ) 
					{
						fd.setDirectory( f.getAbsolutePath() );
					}
				}

				fd.setFile(ExportSettings.getInstance().getFullName() + ".xml" );
				fd.setPreferredSize(new Dimension(900 , 500 ));
				fd.setModal(true);
				fd.setAlwaysOnTop(true);
				
				fd.setVisible( true );
				// A null file name means the dialog was cancelled, so the settings and the field
				// stay unchanged.
				if ( fd.getFile() != null )
				{
					File f = new File ( fd.getDirectory() , fd.getFile());
					ExportSettings.getInstance().setOutputDir( fd.getDirectory() );
					dialog.pathField.setText( f.getAbsolutePath() );
					
					System.out.println( f.getAbsolutePath() );
				}
			}
		
		
		}
