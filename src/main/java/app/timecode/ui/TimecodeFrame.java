/*
 * Builds a fixed-size window in which pasted lines, each holding a timecode at given character
 * columns followed by dialogue, are turned into numbered SRT-style cues. The option fields give
 * the start-timecode columns, optional end-timecode columns (counted back from the line end when
 * the countdown box is ticked), and the column where the body starts and how many trailing
 * characters to drop. convert reads every field and the source text on each call and rebuilds the
 * whole result. The package-private text areas, status label and preview button are shared with
 * the listener classes in this package, which call convert, loadSample and previewButton.doClick.
 */
package app.timecode.ui;

import R.IconButton;
import timing.FrameRates;
import util.AppUtils;
import strings.UiStrings2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang3.StringUtils;

/**
 * TimecodeFrame
 * 通用导入工具窗口
 */
public final class TimecodeFrame extends JFrame {
	
	/* 起始位置 初值0 */
	private JTextField startFrom;
	/* 到 初值11 */
	private JTextField startTo;
	/* 显示预览 */
	JTextArea previewArea;
	/* 源数据 */
	JTextArea sourceArea;
	/* 第n个字符 初值12*/
	private JTextField textStart;
	/* 结束时间码起始位置 初值0 */
	private JTextField endFrom;
	/* 结束时间码结束位置 初值8 */
	private JTextField endTo;
	/* 剔除结尾n个字符 初值0 */
	private JTextField trimEnd;
	/* 结束时间码位置是否从行尾倒数 */
	private JCheckBox countdownCheck;
	/* 是否包含结束时间码 */
	private JCheckBox endTimecodeCheck;
	/* 状态栏 */
	JLabel statusLabel;
	/* 预览转换按钮，样例1和2调用快捷预览 */
	JButton previewButton;

	/* 构造函数 创建窗口 */
	public TimecodeFrame() {
		setResizable(false);
		setTitle("通用导入工具");
		
		// 创建布局
		setBounds(100, 100, 950, 670);
		// Closing disposes this frame instead of exiting the JVM; ImportListener also disposes it
		// after an import.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		// Options and preview sit in the CENTER panel, the source editor on the WEST side, and the
		// status label with the import button along the SOUTH edge.
		JPanel contentPane = new JPanel(new BorderLayout(5, 5));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		
		JPanel panelInner = new JPanel();
		getContentPane().add(panelInner, BorderLayout.CENTER);
		panelInner.setLayout(new BorderLayout(5, 5));
		
		JPanel panelOptions = new JPanel();
		panelOptions.setPreferredSize(new Dimension(100, 200));
		panelOptions.setBorder(new TitledBorder(null, "时间码解析选项", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panelInner.add(panelOptions, BorderLayout.NORTH);
		GridBagLayout gbl_panelOptions = new GridBagLayout();
		// There are nine column entries for grid columns 0 to 7 plus a trailing one: column 3
		// holds the 第 label, 4 and 6 the from and to fields, 7 the closing label.
		gbl_panelOptions.columnWidths = new int[]{0, 0, 0, 34, 50, 10, 50, 0, 0};
		gbl_panelOptions.rowHeights = new int[]{16, 0, 0, 0, 0, 0};
		gbl_panelOptions.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panelOptions.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panelOptions.setLayout(gbl_panelOptions);
		
		/* 行内包含开头时间码 */
		JCheckBox lineStartTimecodeCheck = new JCheckBox("每行包含开始时间码");
		// Disabled and ticked because convert always reads a start timecode from every line and
		// never checks this box.
		lineStartTimecodeCheck.setEnabled(false);
		lineStartTimecodeCheck.setSelected(true);
		GridBagConstraints gbc_lineStartTimecodeCheck = new GridBagConstraints();
		gbc_lineStartTimecodeCheck.anchor = GridBagConstraints.EAST;
		gbc_lineStartTimecodeCheck.insets = new Insets(0, 0, 5, 5);
		gbc_lineStartTimecodeCheck.gridx = 0;
		gbc_lineStartTimecodeCheck.gridy = 0;
		panelOptions.add(lineStartTimecodeCheck, gbc_lineStartTimecodeCheck);
		
		JLabel lblDi = new JLabel("第");
		GridBagConstraints gbc_lblDi = new GridBagConstraints();
		gbc_lblDi.anchor = GridBagConstraints.EAST;
		gbc_lblDi.insets = new Insets(0, 0, 5, 5);
		gbc_lblDi.gridx = 3;
		gbc_lblDi.gridy = 0;
		panelOptions.add(lblDi, gbc_lblDi);
		
		// startFrom and startTo form a begin-inclusive, end-exclusive substring range on each
		// line: with 0 and 11, "00:00:01:28 aa" gives "00:00:01:28".
		startFrom = new JTextField();
		startFrom.setText("0");
		GridBagConstraints gbc_textField_1 = new GridBagConstraints();
		gbc_textField_1.insets = new Insets(0, 0, 5, 5);
		gbc_textField_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_1.gridx = 4;
		gbc_textField_1.gridy = 0;
		panelOptions.add(startFrom, gbc_textField_1);
		startFrom.setColumns(3);
		
		JLabel lblDao = new JLabel("到");
		GridBagConstraints gbc_lblDao = new GridBagConstraints();
		gbc_lblDao.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblDao.insets = new Insets(0, 0, 5, 5);
		gbc_lblDao.gridx = 5;
		gbc_lblDao.gridy = 0;
		panelOptions.add(lblDao, gbc_lblDao);
		
		startTo = new JTextField();
		startTo.setText("11");
		GridBagConstraints gbc_startTo = new GridBagConstraints();
		gbc_startTo.insets = new Insets(0, 0, 5, 5);
		gbc_startTo.fill = GridBagConstraints.HORIZONTAL;
		gbc_startTo.gridx = 6;
		gbc_startTo.gridy = 0;
		panelOptions.add(startTo, gbc_startTo);
		startTo.setColumns(3);
		
		JLabel lblDw = new JLabel("个字符为时间码");
		GridBagConstraints gbc_lblDw = new GridBagConstraints();
		gbc_lblDw.insets = new Insets(0, 0, 5, 0);
		gbc_lblDw.gridx = 7;
		gbc_lblDw.gridy = 0;
		panelOptions.add(lblDw, gbc_lblDw);
		
		/* 行内包含结束时间码 */
		endTimecodeCheck = new JCheckBox("每行包含结束时间码");
		GridBagConstraints gbc_endTimecodeCheck = new GridBagConstraints();
		gbc_endTimecodeCheck.anchor = GridBagConstraints.EAST;
		gbc_endTimecodeCheck.insets = new Insets(0, 0, 5, 5);
		gbc_endTimecodeCheck.gridx = 0;
		gbc_endTimecodeCheck.gridy = 1;
		panelOptions.add(endTimecodeCheck, gbc_endTimecodeCheck);
		
		// When ticked, endFrom and endTo count back from the line end: with 1 and 12 on a
		// 29-character line, convert takes substring(17, 28).
		countdownCheck = new JCheckBox("倒数");
		GridBagConstraints gbc_countdownCheck = new GridBagConstraints();
		gbc_countdownCheck.insets = new Insets(0, 0, 5, 5);
		gbc_countdownCheck.gridx = 2;
		gbc_countdownCheck.gridy = 1;
		panelOptions.add(countdownCheck, gbc_countdownCheck);
		
		JLabel lblDi_1 = new JLabel("第");
		GridBagConstraints gbc_lblDi_1 = new GridBagConstraints();
		gbc_lblDi_1.anchor = GridBagConstraints.EAST;
		gbc_lblDi_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblDi_1.gridx = 3;
		gbc_lblDi_1.gridy = 1;
		panelOptions.add(lblDi_1, gbc_lblDi_1);
		
		endFrom = new JTextField();
		endFrom.setText("0");
		GridBagConstraints gbc_textField_2 = new GridBagConstraints();
		gbc_textField_2.insets = new Insets(0, 0, 5, 5);
		gbc_textField_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_2.gridx = 4;
		gbc_textField_2.gridy = 1;
		panelOptions.add(endFrom, gbc_textField_2);
		endFrom.setColumns(10);
		
		JLabel lblDao_1 = new JLabel("到");
		GridBagConstraints gbc_lblDao_1 = new GridBagConstraints();
		gbc_lblDao_1.anchor = GridBagConstraints.EAST;
		gbc_lblDao_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblDao_1.gridx = 5;
		gbc_lblDao_1.gridy = 1;
		panelOptions.add(lblDao_1, gbc_lblDao_1);
		
		endTo = new JTextField();
		endTo.setText("8");
		GridBagConstraints gbc_endTo = new GridBagConstraints();
		gbc_endTo.insets = new Insets(0, 0, 5, 5);
		gbc_endTo.fill = GridBagConstraints.HORIZONTAL;
		gbc_endTo.gridx = 6;
		gbc_endTo.gridy = 1;
		panelOptions.add(endTo, gbc_endTo);
		endTo.setColumns(10);
		
		JLabel lblDw_1 = new JLabel("个字符为时间码");
		GridBagConstraints gbc_lblDw_1 = new GridBagConstraints();
		gbc_lblDw_1.insets = new Insets(0, 0, 5, 0);
		gbc_lblDw_1.gridx = 7;
		gbc_lblDw_1.gridy = 1;
		panelOptions.add(lblDw_1, gbc_lblDw_1);
		
		JLabel lblNewLabel = new JLabel("对白内容 ");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 2;
		panelOptions.add(lblNewLabel, gbc_lblNewLabel);
		
		JLabel lblC = new JLabel("从第");
		GridBagConstraints gbc_lblC = new GridBagConstraints();
		gbc_lblC.gridwidth = 2;
		gbc_lblC.anchor = GridBagConstraints.EAST;
		gbc_lblC.insets = new Insets(0, 0, 5, 5);
		gbc_lblC.gridx = 2;
		gbc_lblC.gridy = 2;
		panelOptions.add(lblC, gbc_lblC);
		
		// textStart is the column where the dialogue begins: with 12, "00:00:01:28 aa" gives "aa".
		textStart = new JTextField();
		textStart.setText("12");
		GridBagConstraints gbc_textStart = new GridBagConstraints();
		gbc_textStart.insets = new Insets(0, 0, 5, 5);
		gbc_textStart.fill = GridBagConstraints.HORIZONTAL;
		gbc_textStart.gridx = 4;
		gbc_textStart.gridy = 2;
		panelOptions.add(textStart, gbc_textStart);
		textStart.setColumns(3);
		
		JLabel lblDw_2 = new JLabel("个字符开始为正文");
		GridBagConstraints gbc_lblDw_2 = new GridBagConstraints();
		gbc_lblDw_2.insets = new Insets(0, 0, 5, 0);
		gbc_lblDw_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblDw_2.gridwidth = 3;
		gbc_lblDw_2.gridx = 5;
		gbc_lblDw_2.gridy = 2;
		panelOptions.add(lblDw_2, gbc_lblDw_2);
		
		JLabel lblC_1 = new JLabel("至倒数第");
		GridBagConstraints gbc_lblC_1 = new GridBagConstraints();
		gbc_lblC_1.anchor = GridBagConstraints.EAST;
		gbc_lblC_1.gridwidth = 2;
		gbc_lblC_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblC_1.gridx = 2;
		gbc_lblC_1.gridy = 3;
		panelOptions.add(lblC_1, gbc_lblC_1);
		
		// trimEnd drops this many characters from the end of the body; 13 removes a trailing
		// "[00:00:02.24]" in sample 2.
		trimEnd = new JTextField();
		trimEnd.setText("0");
		GridBagConstraints gbc_trimEnd = new GridBagConstraints();
		gbc_trimEnd.insets = new Insets(0, 0, 5, 5);
		gbc_trimEnd.fill = GridBagConstraints.HORIZONTAL;
		gbc_trimEnd.gridx = 4;
		gbc_trimEnd.gridy = 3;
		panelOptions.add(trimEnd, gbc_trimEnd);
		trimEnd.setColumns(10);
		
		JLabel lblDw_3 = new JLabel("个字符");
		GridBagConstraints gbc_lblDw_3 = new GridBagConstraints();
		gbc_lblDw_3.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblDw_3.gridwidth = 2;
		gbc_lblDw_3.insets = new Insets(0, 0, 5, 5);
		gbc_lblDw_3.gridx = 5;
		gbc_lblDw_3.gridy = 3;
		panelOptions.add(lblDw_3, gbc_lblDw_3);
		
		/* 预览转换按钮 */
		previewButton = new JButton("预览转换");
		// Not focusable, so clicking it leaves focus in the text area; the sample listeners also
		// trigger it with doClick.
		previewButton.setFocusable(false);
		previewButton.addActionListener(new PreviewListener(this));
		GridBagConstraints gbc_previewButton = new GridBagConstraints();
		gbc_previewButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_previewButton.insets = new Insets(0, 0, 0, 5);
		gbc_previewButton.gridx = 0;
		gbc_previewButton.gridy = 4;
		panelOptions.add(previewButton, gbc_previewButton);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new TitledBorder(null, "结果预览", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		scrollPane.setPreferredSize(new Dimension(100, 400));
		panelInner.add(scrollPane, BorderLayout.CENTER);
		
		// The preview is only for display: ImportListener calls convert again instead of reading
		// this area, so edits made here are not imported.
		previewArea = new JTextArea();
		scrollPane.setViewportView(previewArea);
		
		JPanel panelBottom = new JPanel();
		getContentPane().add(panelBottom, BorderLayout.SOUTH);
		panelBottom.setLayout(new BorderLayout(0, 0));
		
		// PreviewListener and SelectionListener both overwrite this text, the latter on every
		// caret move in the source area.
		statusLabel = new JLabel("准备就绪");
		panelBottom.add(statusLabel, BorderLayout.CENTER);
		
		/* 确认导入按钮 */
		JButton importButton = new JButton("导入到时间轴");
		// Import reconverts from the current fields, so an import without a preview still uses the
		// latest settings.
		importButton.addActionListener(new ImportListener(this));
		panelBottom.add(importButton, BorderLayout.EAST);
		
		/* 源数据输入选区 */
		JPanel panelLeftInner = new JPanel();
		contentPane.add(panelLeftInner, BorderLayout.WEST);
		panelLeftInner.setLayout(new BorderLayout(0, 0));
		
		JScrollPane dragPane = new JScrollPane();
		panelLeftInner.add(dragPane);
		dragPane.setBorder(new TitledBorder(null, "源数据粘贴", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dragPane.setPreferredSize(new Dimension(350, 500));
		
		sourceArea = new JTextArea();
		sourceArea.setDragEnabled(false);
		// Each caret move or selection change in the source text updates the status bar through
		// SelectionListener.
		sourceArea.addCaretListener(new SelectionListener(this));
		dragPane.setViewportView(sourceArea);
		
		JPanel dragPanel = new JPanel();
		panelLeftInner.add(dragPanel, BorderLayout.SOUTH);
		
		/* 源数据输入快捷操作与样例 */
		/* 粘贴 */
		IconButton pasteButton = new IconButton("\uf0ea", true);
		// The paste and editor buttons respond through mouse listeners, so only mouse clicks
		// trigger them.
		pasteButton.setToolTipText(UiStrings2.pasteTooltip);
		pasteButton.setPreferredSize(new Dimension(35, 24));
		pasteButton.setBorderVisible(false);
		pasteButton.setOpaque(false);
		pasteButton.addMouseListener(new PasteListener(this));
		dragPanel.add(pasteButton);
		
		/* 打开编辑器 */
		IconButton editorButton = new IconButton("\uf040", true);
		editorButton.setToolTipText(UiStrings2.editTooltip);
		editorButton.setPreferredSize(new Dimension(35, 24));
		editorButton.setBorderVisible(false);
		editorButton.setOpaque(false);
		editorButton.addMouseListener(new EditorOpenListener(this));
		dragPanel.add(editorButton);
		
		/* 按钮到样例留出空间 */
		dragPanel.add(Box.createHorizontalStrut(20));
		
		/* 样例1 */
		JLabel demo1 = new JLabel("样例1");
		// The sample labels are plain labels with mouse listeners; a click loads the preset and
		// then clicks previewButton.
		demo1.addMouseListener(new StartTimecodeSampleListener(this));
		dragPanel.add(demo1);

		/* 样例2 */
		JLabel demo2 = new JLabel("样例2");
		demo2.addMouseListener(new StartEndTimecodeSampleListener(this));
		dragPanel.add(demo2);
		
		/* 初始化为样例1 */
		loadSample(1);
		
		// Called last, once every component has been added to the frame.
		AppUtils.prepareWindow(this);
	}
	
	/**
	 * 解析对话，返回srt格式字符串，输入无效时返回""
	 */
	public final String convert() {
		// StringUtils.isNumeric rejects empty text and a minus sign, so each offset parsed below
		// is zero or more; a blank source area also gives "".
		if (StringUtils.isBlank(sourceArea.getText())
				|| !StringUtils.isNumeric(startFrom.getText())
				|| !StringUtils.isNumeric(startTo.getText())
				|| !StringUtils.isNumeric(endFrom.getText())
				|| !StringUtils.isNumeric(endTo.getText())
				|| !StringUtils.isNumeric(textStart.getText())
				|| !StringUtils.isNumeric(trimEnd.getText())) {
			return "";
		}
		
		int startf = Integer.parseInt(startFrom.getText());
		int startt = Integer.parseInt(startTo.getText());
		int endf = Integer.parseInt(endFrom.getText());
		int endt = Integer.parseInt(endTo.getText());
		int text = Integer.parseInt(textStart.getText());
		int trim = Integer.parseInt(trimEnd.getText()) < 0 ? 0 : Integer.parseInt(trimEnd.getText());
		
		boolean containEnd = endTimecodeCheck.isSelected();
		boolean countdown = countdownCheck.isSelected();
		// A start offset past its end offset is invalid input too.
		if (startf > startt || (containEnd && endf > endt)) {
			return "";
		}
		
		// 解析结果
		StringBuilder result = new StringBuilder();
		
		// -1 is the sentinel for no timecode read yet; a parseTimecode result of -1 is treated the
		// same way.
		long startTime = -1L, endTime = -1L;
		String temp = "";
		// Counts nonblank lines processed; since it is bumped after a line is read, emitted cue
		// numbers start at 1.
		int index = 0;
		// Removing carriage returns first makes CRLF and LF text split the same way; split also
		// drops trailing empty strings.
		String[] lines = sourceArea.getText().replace("\r", "").split("\n");
		
		if (containEnd) {
			// Blank lines are skipped and don't advance the cue number. Every other line must be
			// at least as long as the largest offset in use, or the result is "".
			for (String s : lines) {
				if (!StringUtils.isBlank(s)) {
					if (s.length() < Math.max(startt, endt)) {
						return "";
					}
					// Each substring is passed both to detectFormat, to choose its format, and to
					// parseTimecode.
					long start = FrameRates.parseTimecode(s.substring(startf, startt), FrameRates.detectFormat(s.substring(startf, startt)), 0F);
					
					// Sample 2 trace: line "[00:00:01.01]aaa[00:00:02.24]" has length 29, so endt
					// 12 and endf 1 give substring(17, 28), "00:00:02.24".
					if (countdown) {
						endTime = FrameRates.parseTimecode(s.substring(s.length() - endt, s.length() - endf), FrameRates.detectFormat(s.substring(s.length() - endt, s.length() - endf)), 0F);
					}
					else {
						endTime = FrameRates.parseTimecode(s.substring(endf, endt), FrameRates.detectFormat(s.substring(endf, endt)), 0F);
					}
					
					// Bumped for every nonblank line, so a line whose end value is -1 leaves a gap
					// in the cue numbers.
					index++;
					
					// With an end value of -1 the number and timing lines are left out, but the
					// body text below is still appended.
					if (endTime != -1L) {
						result.append(index).append("\n");
						result.append(FrameRates.formatTime(start, 100, 0F)).append(" --> ").append(FrameRates.formatTime(endTime, 100, 0F)).append("\n");
					}
					
					// Sample 2: text 13 and trim 13 on a 29-character line give substring(13, 16),
					// "aaa"; when the range is empty or inverted a single space keeps the cue's
					// text line.
					if (text + trim < s.length()) {
						result.append(s.substring(text, s.length() - trim)).append("\n\n");
					}
					else {
						result.append(" \n\n");
					}
				}
			}
		}
		else {
			// Without end timecodes each cue ends at the next nonblank line's start, so a cue is
			// written only once its following line has been read.
			for (String s : lines) {
				if (!StringUtils.isBlank(s)) {
					if (s.length() < startt) {
						return "";
					}
					long time = FrameRates.parseTimecode(s.substring(startf, startt), FrameRates.detectFormat(s.substring(startf, startt)), 0F);
					
					if (startTime != -1L) {
						result.append(index).append("\n");
						result.append(FrameRates.formatTime(startTime, 100, 0F)).append(" --> ").append(FrameRates.formatTime(time, 100, 0F)).append("\n");
						result.append(temp).append("\n\n");	// 前一行
					}
					
					if (text + trim < s.length()) {
						// temp keeps this line's body until the next line, or the block after the
						// loop, writes it.
						temp = s.substring(text, s.length() - trim);
					}
					else {
						temp = " ";
					}
					
					// This line's start becomes the next cue's start and the end of no cue yet.
					startTime = time;
					index++;
				}
			}
			
			// The last line has no successor, so its end is its start value plus 5000; with five
			// sample lines this writes cue 5.
			if (startTime != -1L) {
				result.append(index).append("\n");
				result.append(FrameRates.formatTime(startTime, 100, 0F)).append(" --> ").append(FrameRates.formatTime(startTime + 5000L, 100, 0F)).append("\n");
				result.append(temp).append("\n\n");
			}
		}
		
		return result.toString();
	}
	
	/**
	 * 载入格式样例的数据
	 */
	public final void loadSample(int number) {
		// Only 1 and 2 are handled; any other number leaves every field unchanged.
		switch (number) {
		case 1:
			// Sample 1: start timecode in columns 0 to 11, body from column 12, no end timecode.
			sourceArea.setText("00:00:01:28 aa\n00:00:02:15 bb\n00:00:03:16 cc\n00:00:04:08 dd\n00:00:05:01 ee");
			
			startFrom.setText("0");
			startTo.setText("11");
			
			endTimecodeCheck.setSelected(false);
			countdownCheck.setSelected(false);
			endFrom.setText("0");
			endTo.setText("8");
			
			textStart.setText("12");
			trimEnd.setText("0");
			break;
		case 2:
			// Sample 2: each line is "[start]text[end]" with 13-character bracketed timecodes;
			// start at columns 1 to 12, end counted back 12 to 1 from the line end, body from
			// column 13 with 13 trailing characters dropped.
			sourceArea.setText("[00:00:01.01]aaa[00:00:02.24]\n[00:00:02.24]bbb[00:00:03.20]\n[00:00:03.20]ccc[00:00:04.23]\n[00:00:04.23]ddd[00:00:05.24]\n[00:00:05.24]eee[00:00:06.18]");
			
			startFrom.setText("1");
			startTo.setText("12");
			
			endTimecodeCheck.setSelected(true);
			countdownCheck.setSelected(true);
			endFrom.setText("1");
			endTo.setText("12");
			
			textStart.setText("13");
			trimEnd.setText("13");
			break;
		default:
			break;
		}
	}
}
