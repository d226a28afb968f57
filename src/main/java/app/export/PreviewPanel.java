/*
 * Paints the export preview for ExportDialog. Each repaint clears the panel and draws a
 * checkerboard. It then fits a rectangle with the output frame's aspect ratio into the panel and
 * centres it. Into that rectangle it layers the video snapshot (or a solid foreground block), the
 * rendered preview text and, when previewCheck is ticked, the owner's renderer image. Width,
 * height, text and style all come from ExportSettings, so a repaint alone shows changed settings.
 */
package app.export;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.daltanix.main.AppContext;

import style.Fonts;
import i18n.Strings;
import render.ImageRenderer;

final class PreviewPanel 
	extends JPanel {
		
		private ExportDialog owner;
		private int cellSize = 16;
		
		private ImageRenderer renderer= new ImageRenderer();
		
		private BufferedImage previewImage;
		
		
		public PreviewPanel (ExportDialog e) {
			super();
			this.owner = e;
		}

		@Override
		protected final void paintComponent(Graphics graphics)
		{
			previewImage = null;
			
			graphics.clearRect(0, 0, getWidth() , getHeight());
			
			
			graphics.setColor(Color.DARK_GRAY);
			graphics.fillRect(0, 0 , getWidth() , getHeight());
			
			
			// checkerboard background
			for ( int i = 0 ; i * cellSize <= this.getHeight() ; i ++)
			{
				graphics.setColor(UiColors.checkerColor);
				// Columns step by two. Even rows fill even cells and odd rows shift one cell
				// right, so with cellSize 16 row 0 fills x=0,32,… and row 1 fills x=16,48,…. The
				// <= bounds let edge cells run past the panel's edge.
				for ( int k = 0 ; k * cellSize <= this.getWidth() ; k=k+2 )
				{
					if (i % 2 == 0 )
					{
						graphics.fillRect( k * cellSize , i * cellSize , cellSize , cellSize );
					}
					else 
					{
						graphics.fillRect( (k + 1) * cellSize , i * cellSize , cellSize , cellSize );
					}
				}
			}

			
			graphics.setColor(UiColors.foregroundColor);

			// fit the output frame into the panel keeping its aspect ratio
			if ( (float) this.getWidth() / ExportSettings.getInstance().getWidth() * ExportSettings.getInstance().getHeight() > this.getHeight() ) 
			{
				// Height-bound case: a 400x200 panel with 1920x1080 output gives 400/1920*1080=225
				// > 200. So height is 200, width is (int)(200/1080*1920)=355, and x=(400-355)/2=22
				// centres the frame.
				int height = this.getHeight();
				int width = (int) ((float)height / ExportSettings.getInstance().getHeight() * ExportSettings.getInstance().getWidth());
				int x = (this.getWidth() - width) / 2;

				if ( owner.ready && owner.snapshot != null )
				{
					graphics.drawImage(owner.snapshot ,x, 0, width, height , null);
				}
				else
				{
					graphics.fillRect(x, 0, width, height);
				}


				// The text is rendered at full output resolution on every repaint and scaled into
				// the fitted rectangle by drawImage, so its layout follows the output size rather
				// than the panel size.
				previewImage = renderer.render(ExportSettings.getInstance().getWidth(), ExportSettings.getInstance().getHeight(), ExportSettings.getInstance().getPreviewText(),
                        ExportSettings.getInstance().getStyle());
				graphics.drawImage(previewImage, x, 0 , width , height , null);
				
				if ( owner.previewCheck.isSelected() )
				{
					owner.renderer.resize(width, height);
					graphics.drawImage( owner.renderer.getImage() ,x, 0, width, height, null);
				}
			}
			else
			{
				int width = this.getWidth();
				int height = (int) ((float)width / ExportSettings.getInstance().getWidth() * ExportSettings.getInstance().getHeight());
				int y = (this.getHeight() - height) / 2;

				if ( owner.ready && owner.snapshot != null )
				{
					graphics.drawImage(owner.snapshot ,0, y, width, height , null);
				}
				else
				{
					graphics.fillRect(0, y,width, height);
				}
				
				previewImage = renderer.render(ExportSettings.getInstance().getWidth(), ExportSettings.getInstance().getHeight(), ExportSettings.getInstance().getPreviewText(), ExportSettings.getInstance().getStyle());
				graphics.drawImage(previewImage, 0, y , width , height , null);
				
				if ( owner.previewCheck.isSelected() )
				{
					owner.renderer.resize(width, height);
					graphics.drawImage( owner.renderer.getImage() ,0, y, width, height, null);
				}
			}

			graphics.setFont(Fonts.labelFont);
            graphics.setColor(UiColors.foregroundColor);

            // The no-frame hint appears only when the loaded media has video but owner.snapshot is
            // null.
            if (AppContext.getInstance().getMedia() != null && AppContext.getInstance().getMedia().hasVideo() && owner.snapshot == null)
            {
                graphics.drawString(Strings.noFrameHint, 5, getHeight() - 6);
            }

            graphics.drawString(Strings.resolutionPrefix + ExportSettings.getInstance().getWidth() + "x" + ExportSettings.getInstance().getHeight(), 5, 20);
		}
	}
