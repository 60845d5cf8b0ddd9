/*
 * Builds a Swing window for setting up serial connections through the jssc library, and saves and
 * loads those settings as text files. The window has one panel per connection, a menu column of
 * fixed items and a start/stop toggle. Each panel holds combo boxes for port, channel, baud, data
 * bits, parity and stop bits, plus two small LED labels. Callers construct GUI and then call
 * buildGUI, which builds the frame and menu, probes the free ports (exiting below three), adds
 * three panels and can reload the configuration named in ./Config/Path.dat. The lists serialPanel
 * and individualSerialPort are kept index-aligned, one entry per panel, and openMethodError
 * reports the outcome of the last openMethode call to its caller.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortList;

public class GUI {
	
	private JFrame hauptFenster;
	private JLabel copyRightLabel;
	private JToggleButton startStoppButton;
	private String applicationTitle;
	private String copyRight;
	/**
	 * Panels in creation order; entry i belongs to individualSerialPort entry i, because the
	 * IndividualSerialPort constructor adds its panel here just before the object itself is
	 * appended to that list.
	 */
	private ArrayList<JPanel> serialPanel = new ArrayList<JPanel>();

	private JMenuBar menuBar;

	/**
	 * Menu columns, menu texts and created items: menuStrings holds one list of texts per column,
	 * while jMenuItems is one flat list over all columns that searchMenuItem scans by text.
	 */
	private ArrayList<JMenu> menuColumns = new ArrayList<JMenu>();
	private ArrayList<ArrayList<String>> menuStrings = new ArrayList<ArrayList<String>>();
	private ArrayList<JMenuItem> jMenuItems = new ArrayList<JMenuItem>();

	private ArrayList<IndividualSerialPort> individualSerialPort = new ArrayList<IndividualSerialPort>();
	/**
	 * The option arrays fill the combo boxes in this order, so entry 0 is each box's initial
	 * selection; openMethode also accepts a saved value only if it equals one of these strings
	 * exactly, so editing a text makes older files fail to load.
	 */
	private String[] baud = { "115200", "57600", "38400", "19200", "14400", "9600", "4800", "2400",
			"1200", "300" };
	private String[] datenbit = { "8", "7", "6", "4" };
	private String[] stopbit = { "1", "2" };
	private String[] parity = { "None", "Even", "Odd", "Mark", "Space" };
	private String[] canal = { "RX + TX", "nur RX", "nur TX" };
	/**
	 * Items are found again by their text, and the code addresses them by index: [1] is "add
	 * connection" and [2] is "remove connection", which are enabled and disabled by panel and port
	 * counts.
	 */
	private String[] menueOne = { "Search COM-Ports", "Connection: add", "Connection: remove", "Configuration: load", "Configuration: save",
			"Configuration: standard", "Configuration: copy" };

	private String standardBaud;
	private String standardDatenbit;
	private String standardStopbit;
	private String standardParity;
	private String standardCanal;
	/**
	 * Names of free ports, refilled by comPortsSuchen; panels list these names and openMethode
	 * checks saved port names against them.
	 */
	private ArrayList<String> portListe = new ArrayList<String>();
	/**
	 * Set from the first line of Path.dat when the last configuration is reloaded at startup.
	 */
	private String dateiOrdner;
	/**
	 * Filled by schnittstellenAnlegen, one entry per panel, each given its panel index and this
	 * GUI.
	 */
	private ArrayList<SchnittStellenKlasse> schnittStellenKLasse = new ArrayList<SchnittStellenKlasse>();
	/**
	 * Reset to false at the start of every openMethode call and set to true on each of its failure
	 * paths, so it is only meaningful right after such a call.
	 */
	private boolean openMethodError;
	private ArrayList<Boolean> newSchnittstellenKlasseError = new ArrayList<Boolean>();
	//Konstruktor
	public GUI(String _applicationTitle, String _copyRight) {
		setApplicationTitle(_applicationTitle);
		setCopyRight(_copyRight);
	}

	// -------------------------------------------------------------------------------------------------------
	// Methoden
	// -------------------------------------------------------------------------------------------------------

	public void comPortsSuchen() {
		// Portliste füllen (wichtig für alle weiteren Schnittstellenabfragen)
		portListe.clear();
		// SerialPortList wird über eine Methode von JSSC gefüllt und
		// zurückgegeben
		String[] portNames = SerialPortList.getPortNames();
		// Copies the names jssc reports so that unusable ones can be removed from the list below.
		for (int i = 0; i < portNames.length; i++) {
			portListe.add(portNames[i]);
		}
		// belegte oder nicht verfügbare Schnittstellen werden entfernt
		for (int z = 0; z < portListe.size(); z++) {
			try {
				// A port counts as free only if it can be opened; it is closed again at once, with
				// 100 ms pauses around the open.
				SerialPort serielle_schnittstelle = new SerialPort(portListe.get(z));
				sleepThread(100);
				serielle_schnittstelle.openPort();
				sleepThread(100);
				serielle_schnittstelle.closePort();
			} catch (SerialPortException e) {
				// Decrementing z after the removal keeps the element that moves into slot z from
				// being skipped: with [COM1, COM2, COM3] and COM2 failing at z = 1, z drops to 0
				// and the next pass checks COM3 at index 1.
				portListe.remove(z);
				z--;
			}
		}

		// Three panels are always built at startup, and each one preselects port index 0 to 2.
		// Fewer than three free ports cannot give them distinct ports, so the application exits
		// here.
		if (portListe.size() < 3) {
			JOptionPane.showMessageDialog(hauptFenster, "At least three free COM-ports are required!");
			System.exit(0);
		}
	}

	// -------------------------------------------------------------------------------------------------------
	// Thread Funktion um Zeit zu überbrücken
	// -------------------------------------------------------------------------------------------------------
	public void sleepThread(int millis) {
		try {
			// An interrupt only ends the pause early and prints the trace; the thread's
			// interrupted status is not set again.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void schnittstellenAnlegen() {
		// Appends one object per current panel without clearing the list first, so every call adds
		// another full set.
		for (int i = 0; i < serialPanel.size(); i++) {
			schnittStellenKLasse.add(new SchnittStellenKlasse(i, this));
		}
	}
	// Erzeugen der GUI-Komponenten
	public void buildGUI() {

		// Hauptfenster
		hauptFenster = new JFrame();
		// Fixed size together with the null layout below: every component is placed by absolute
		// setBounds, and panels added later widen the window by hand in openMethode.
		hauptFenster.setResizable(false);
		hauptFenster.getContentPane().setBackground(Color.WHITE);
		hauptFenster.setTitle(applicationTitle);
		// 471 px wide so three 145 px panels fit: they start at x = 5, 155 and 305, and the third
		// ends at 450.
		hauptFenster.setBounds(100, 100, 471, 360);
		// beim Schliessen wird die Anwendung beendet
		hauptFenster.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// setzt Layoutmanager auf keinen (nullpointer)
		hauptFenster.getContentPane().setLayout(null);

		// startStopButton added
		startStoppButton = new JToggleButton("START");
		// Centred from the window width, 471 / 2 - 70 = 165; openMethode recomputes this each time
		// the window grows.
		startStoppButton.setBounds(hauptFenster.getWidth() / 2 - 70, 240, 120, 23);
		hauptFenster.getContentPane().add(startStoppButton);

		// FensterAnzeigen
		hauptFenster.setVisible(true);

		// Label für Name und Copyright
		copyRightLabel = new JLabel(copyRight);
		copyRightLabel.setHorizontalAlignment(SwingConstants.CENTER);
		copyRightLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
		// Width follows the window, 471 - 45 = 426 px, and is also recomputed when the window
		// grows.
		copyRightLabel.setBounds(10, 275, (hauptFenster.getWidth() - 45), 14);
		hauptFenster.getContentPane().add(copyRightLabel);

		// Menü erzeugen und mit Komponenten erweitern
		buildMenue();

		// alle Comports suchen und hinzufügen
		comPortsSuchen();

		// drei Auswahlboxen hinzufügen
		for (int i = 0; i < 3; i++) {
			// addSerialPortGUI takes the new panel's index from the current list size, so this
			// loop builds panels 0, 1 and 2 and they preselect ports 0, 1 and 2.
			addSerialPortGUI();
		}

		// With exactly three free ports, every port already has a panel, so adding one is impossible.
		// Removing is allowed only above three panels, so it starts disabled.
		if (portListe.size() == 3) {
			disableMenuItem(menueOne[1]);
		}
		if (individualSerialPort.size() <= 3) {
			disableMenuItem(menueOne[2]);
		}

		// Pfaddatei der zuletzt gespeicherten Konfiguration
		File file = new File("./Config/Path.dat");
		// Wenn die Datei existiert
		if (file.exists()) {

			// Nachfragefenster
			String[] optionen = { "Yes", "No" };
			// The last argument makes "No" the option selected when the dialog opens.
			int n = JOptionPane.showOptionDialog(hauptFenster, "Should the last saved configuration be loaded?",
					"File load ...", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, optionen,
					optionen[1]);

			// showOptionDialog returns the index of the chosen option, so "Yes" is YES_OPTION and "No"
			// is NO_OPTION; closing the dialog gives CLOSED_OPTION. Only "Yes" loads the configuration.
			if (n != JOptionPane.NO_OPTION && n != JOptionPane.CLOSED_OPTION) {
				if (n == JOptionPane.YES_OPTION) {
					try {
						// Path.dat holds two lines, written by saveMethode: the folder, then the
						// full path of the last saved configuration. A missing line is read as an
						// empty path, which is reported as a load that does not work.
						Reader reader = new InputStreamReader(new FileInputStream("./Config/Path.dat"), "UTF-8");
						BufferedReader fileToOpen = new BufferedReader(reader);
						// füllt die variable dateiOrdner mit dem ersten
						// Zeileninhalt der Path.dat
						setDateiOrdner(Objects.toString(fileToOpen.readLine(), "").replace("\n", "").replace("\r", ""));
						String dateiPfad = Objects.toString(fileToOpen.readLine(), "").replace("\n", "").replace("\r", "");
						fileToOpen.close();
						file = new File(dateiPfad);
						// Checked again because the saved file may have been moved or deleted
						// since it was saved.
						if (file.exists()) {
							openMethode(new File(dateiPfad));
							// Only a load with no error switches the UI to its running state; on
							// failure the panels stay editable and the button keeps "START".
							if (!openMethodError) {
								startStoppButton.setText("STOP");
								startStoppButton.setSelected(true);
								// Disabling the column makes every one of its items unreachable,
								// including load, save, add and remove.
								disableMenuColumn("COM-Ports");
								for (int i = 0; i < serialPanel.size(); i++) {
									// setPanelEnabled changes only the combo boxes, so the LED
									// labels keep their state.
									setPanelEnabled(serialPanel.get(i), false);
								}
								// Created last, after openMethode has put the saved values into
								// the combo boxes.
								schnittstellenAnlegen();
							}
						} else {
							JOptionPane.showMessageDialog(hauptFenster, "Load configuration not working!");
						}
					} catch (FileNotFoundException e) {
						// Reached when Path.dat cannot be opened even though exists() just
						// returned true, for example when it is removed in between.
						JOptionPane.showMessageDialog(hauptFenster, "[1] A COM-connection could not be released!");
					} catch (IOException e) {
						JOptionPane.showMessageDialog(hauptFenster, "[2] A COM-connection could not be released!!");
					}
				}
			}
		}
	}

	// Setzt Panelelemente aktiv oder inaktiv
	// -------------------------------------------------------------------------------------------------------
	public void setPanelEnabled(JPanel panel, Boolean isEnabled) {
		// The panel's own enabled flag is set, but only children whose toString mentions JComboBox
		// are changed below.
		panel.setEnabled(isEnabled);

		Component[] components = panel.getComponents();

		for (Component component : components) {
			// Matching on the component's toString rather than its type: every combo box in a
			// panel passes this test, and labels do not.
			if (component.toString().contains("JComboBox")) {
				if (component instanceof JPanel) {
					setPanelEnabled((JPanel) component, isEnabled);
				}
				component.setEnabled(isEnabled);
			}
		}
	}

	// -------------------------------------------------------------------------------------------------------
	public void buildMenue() {

		// fügt Menüleiste hinzu
		menuBar = new JMenuBar();

		// verschiedene Spalten im Menü
		// #1 Beginn Spalte einrichten
		menuColumns.add(new JMenu("COM-Ports"));
		// Beginn Spalte füllen
		menuStrings.add(new ArrayList<String>());
		// All seven texts of menueOne go into the first column, in array order.
		menuStrings.get(menuStrings.size() - 1).add(menueOne[0]);
		menuStrings.get(menuStrings.size() - 1).add(menueOne[1]);
		menuStrings.get(menuStrings.size() - 1).add(menueOne[2]);
		menuStrings.get(menuStrings.size() - 1).add(menueOne[3]);
		menuStrings.get(menuStrings.size() - 1).add(menueOne[4]);
		menuStrings.get(menuStrings.size() - 1).add(menueOne[5]);
		menuStrings.get(menuStrings.size() - 1).add(menueOne[6]);

		// #1 Beginn Spalte abarbeiten
		for (int j = 0; j < menuStrings.get(0).size(); j++) {
			JMenuItem tempItem = new JMenuItem(menuStrings.get(0).get(j));
			menuColumns.get(0).add(tempItem);
			jMenuItems.add(tempItem);
		}

		menuBar.add(menuColumns.get(0));

		// Hauptfenster mit der Menubar vereinen
		hauptFenster.setJMenuBar(menuBar);

		// When called from buildGUI the ports have not been searched yet, so the list is empty and
		// this check has no effect there; buildGUI repeats it after the search.
		if (portListe.size() == 3) {
			disableMenuItem(menueOne[1]);
			disableMenuItem(menueOne[2]);
		}
	}

	// -------------------------------------------------------------------------------------------------------
	public void addSerialPortGUI() {
		// Hinzufügen einer Auswahlbox (Panel mit JComboBox-Feldern und
		// RX/TX-Anzeige)
		individualSerialPort.add(new IndividualSerialPort(individualSerialPort.size()));
	}

	// -------------------------------------------------------------------------------------------------------
	// interne Klasse (Komponenten für jeden COM-Port + Canal, Baud,
	// Datenbit...)
	// -------------------------------------------------------------------------------------------------------
	public class IndividualSerialPort {

		/**
		 * Zero-based panel index; it fixes the panel's horizontal position and which port is
		 * preselected. Instances hold the components of one connection panel and are made through
		 * addSerialPortGUI.
		 */
		private int portNumberIndex;
		private JComboBox<String> comboBoxPort;
		private JComboBox<String> comboBoxBaud;
		private JComboBox<String> comboBoxDatenBit;
		private JComboBox<String> comboBoxParity;
		private JComboBox<String> comboBoxStoppBit;
		private JComboBox<String> comboBoxCanal;
		private JLabel ledrx;
		private JLabel ledtx;
		private JLabel rxlabeltext;
		private JLabel txlabeltext;

		// konstruktor, fügt ebenfalls das Panel hinzu
		public IndividualSerialPort(int _portNumberIndex) {
			// breite der einzelnen Auswahlboxen (JPanel)
			int width = 145;

			// Needs hauptFenster and portListe to be ready, because the panel is filled from
			// portListe and added to the frame's content pane at the end.
			setPortNumberIndex(_portNumberIndex);
			serialPanel.add(new JPanel());
			serialPanel.get(serialPanel.size() - 1).setBackground(Color.WHITE);
			// setBounds x, y, w, h
			serialPanel.get(serialPanel.size() - 1).setBounds(((portNumberIndex * (width + 5)) + 5), 5, width, 220);
			serialPanel.get(serialPanel.size() - 1).setLayout(null);
			serialPanel.get(serialPanel.size() - 1).setBorder(BorderFactory.createLineBorder(Color.GRAY));
			serialPanel.get(serialPanel.size() - 1).setVisible(true);
			// This sets a global UI default, so it applies to combo boxes across the whole
			// application, not only to this panel.
			UIManager.put("ComboBox.disabledForeground", Color.DARK_GRAY);

			// -------------------------------------------------------------------------------------------------------
			comboBoxPort = new JComboBox<String>();

			// The cast is guarded because only a BasicComboBoxRenderer, which is a JLabel, has
			// setHorizontalAlignment; any other renderer keeps its alignment.
			ListCellRenderer<? super String> renderer = comboBoxPort.getRenderer();
			if (renderer instanceof BasicComboBoxRenderer) {
				((BasicComboBoxRenderer) renderer).setHorizontalAlignment(SwingConstants.CENTER);
			}
			comboBoxPort.setBounds(35, 10, 80, 22);

			serialPanel.get(serialPanel.size() - 1).add(comboBoxPort);
			// -------------------------------------------------------------------------------------------------------
			comboBoxCanal = new JComboBox<String>(canal);
			renderer = comboBoxCanal.getRenderer();
			if (renderer instanceof BasicComboBoxRenderer) {
				((BasicComboBoxRenderer) renderer).setHorizontalAlignment(SwingConstants.CENTER);
			}
			comboBoxCanal.setBounds(35, 42, 80, 22);
			serialPanel.get(serialPanel.size() - 1).add(comboBoxCanal);
			// -------------------------------------------------------------------------------------------------------
			comboBoxBaud = new JComboBox<String>(baud);
			renderer = comboBoxBaud.getRenderer();
			if (renderer instanceof BasicComboBoxRenderer) {
				((BasicComboBoxRenderer) renderer).setHorizontalAlignment(SwingConstants.CENTER);
			}
			comboBoxBaud.setBounds(35, 74, 80, 22);
			serialPanel.get(serialPanel.size() - 1).add(comboBoxBaud);
			// -------------------------------------------------------------------------------------------------------
			comboBoxDatenBit = new JComboBox<String>(datenbit);
			renderer = comboBoxDatenBit.getRenderer();
			if (renderer instanceof BasicComboBoxRenderer) {
				((BasicComboBoxRenderer) renderer).setHorizontalAlignment(SwingConstants.CENTER);
			}
			comboBoxDatenBit.setBounds(35, 106, 80, 22);
			serialPanel.get(serialPanel.size() - 1).add(comboBoxDatenBit);
			// -------------------------------------------------------------------------------------------------------
			comboBoxParity = new JComboBox<String>(parity);
			renderer = comboBoxParity.getRenderer();
			if (renderer instanceof BasicComboBoxRenderer) {
				((BasicComboBoxRenderer) renderer).setHorizontalAlignment(SwingConstants.CENTER);
			}
			comboBoxParity.setBounds(35, 138, 80, 22);
			serialPanel.get(serialPanel.size() - 1).add(comboBoxParity);
			// -------------------------------------------------------------------------------------------------------
			comboBoxStoppBit = new JComboBox<String>(stopbit);
			renderer = comboBoxStoppBit.getRenderer();
			if (renderer instanceof BasicComboBoxRenderer) {
				((BasicComboBoxRenderer) renderer).setHorizontalAlignment(SwingConstants.CENTER);
			}
			comboBoxStoppBit.setBounds(35, 170, 80, 22);
			serialPanel.get(serialPanel.size() - 1).add(comboBoxStoppBit);

			// -------------------------------------------------------------------------------------------------------
			// RX/TX LED
			ledrx = new JLabel();
			ledrx.setOpaque(true); // Aktiviert beide Farben
			ledrx.setBackground(Color.WHITE);
			ledrx.setBorder(BorderFactory.createEtchedBorder());
			// Each LED is an 8x8 label whose background colour is its state; the setOpaque call is
			// needed because a JLabel does not paint its background otherwise.
			ledrx.setBounds(85, 202, 8, 8);
			serialPanel.get(serialPanel.size() - 1).add(ledrx);
			ledtx = new JLabel();
			ledtx.setOpaque(true); // Aktiviert beide Farben
			ledtx.setBackground(Color.WHITE);
			ledtx.setBorder(BorderFactory.createEtchedBorder());
			ledtx.setBounds(47, 202, 8, 8);
			serialPanel.get(serialPanel.size() - 1).add(ledtx);
			// -------------------------------------------------------------------------------------------------------
			rxlabeltext = new JLabel("RX");
			// 7 pt text so the RX/TX captions fit in the 16 px row beside the LEDs at the bottom
			// of the 220 px panel.
			rxlabeltext.setFont(new Font("Tahoma", Font.PLAIN, 7));
			rxlabeltext.setBounds(57, 199, 20, 16);
			serialPanel.get(serialPanel.size() - 1).add(rxlabeltext);
			txlabeltext = new JLabel("TX");
			txlabeltext.setFont(new Font("Tahoma", Font.PLAIN, 7));
			txlabeltext.setBounds(95, 199, 20, 16);
			serialPanel.get(serialPanel.size() - 1).add(txlabeltext);

			// Every panel lists all free ports. The preselected index equals the panel index; a
			// panel beyond the free ports keeps the first one.
			for (int i = 0; i < getPortListe().size(); i++) {
				comboBoxPort.addItem(getPortListe().get(i));
			}
			if (_portNumberIndex < getPortListe().size()) {
				comboBoxPort.setSelectedIndex(_portNumberIndex);
			}
			// Added to the content pane directly; the frame is already visible when this runs, and
			// openMethode revalidates panels after changing them.
			hauptFenster.getContentPane().add(serialPanel.get(serialPanel.size() - 1));
		}

		// getter und setter
		public int getPortNumberIndex() {
			return portNumberIndex;
		}

		public void setPortNumberIndex(int portNumberIndex) {
			this.portNumberIndex = portNumberIndex;
		}

		public JLabel getLedrx() {
			return ledrx;
		}

		public void setLedrx(JLabel ledrx) {
			this.ledrx = ledrx;
		}

		public JLabel getLedtx() {
			return ledtx;
		}

		public void setLedtx(JLabel ledtx) {
			this.ledtx = ledtx;
		}

		public JLabel getRxlabeltext() {
			return rxlabeltext;
		}

		public void setRxlabeltext(JLabel rxlabeltext) {
			this.rxlabeltext = rxlabeltext;
		}

		public JLabel getTxlabeltext() {
			return txlabeltext;
		}

		public void setTxlabeltext(JLabel txlabeltext) {
			this.txlabeltext = txlabeltext;
		}

		public JComboBox<String> getComboBoxPort() {
			// openMethode writes saved values into the panel through these getters and saveMethode
			// reads the current selections through them.
			return comboBoxPort;
		}

		public void setComboBoxPort(JComboBox<String> comboBoxPort) {
			this.comboBoxPort = comboBoxPort;
		}

		public JComboBox<String> getComboBoxBaud() {
			return comboBoxBaud;
		}

		public void setComboBoxBaud(JComboBox<String> comboBoxBaud) {
			this.comboBoxBaud = comboBoxBaud;
		}

		public JComboBox<String> getComboBoxDatenBit() {
			return comboBoxDatenBit;
		}

		public void setComboBoxDatenBit(JComboBox<String> comboBoxDatenBit) {
			this.comboBoxDatenBit = comboBoxDatenBit;
		}

		public JComboBox<String> getComboBoxParity() {
			return comboBoxParity;
		}

		public void setComboBoxParity(JComboBox<String> comboBoxParity) {
			this.comboBoxParity = comboBoxParity;
		}

		public JComboBox<String> getComboBoxStoppBit() {
			return comboBoxStoppBit;
		}

		public void setComboBoxStoppBit(JComboBox<String> comboBoxStoppBit) {
			this.comboBoxStoppBit = comboBoxStoppBit;
		}

		public JComboBox<String> getComboBoxCanal() {
			return comboBoxCanal;
		}

		public void setComboBoxCanal(JComboBox<String> comboBoxCanal) {
			this.comboBoxCanal = comboBoxCanal;
		}
	}

	// -------------------------------------------------------------------------------------------------------
	// Methode Open
	// -------------------------------------------------------------------------------------------------------

	public void openMethode(File _file) {

		// Anzahl der Comports wird ermittelt
		ArrayList<String> zeilenInhalt = new ArrayList<String>();
		// Counts lines containing "[PORT]", one per saved connection block.
		int comCounter = 0;
		// Cleared first so a failure left over from an earlier call cannot be mistaken for one of
		// this call.
		openMethodError = false;
		try {
			Reader reader = new InputStreamReader(new FileInputStream(_file), "UTF-8");
			BufferedReader fileToOpen = new BufferedReader(reader);
			// Lines are read until one equals "[End]" exactly. A file that ends without "[End]"
			// is reported as a problem opening the file.
			do{
				//Datei wird eingelesen und jede Zeile in einer Liste gespeichert 
				String zeile = fileToOpen.readLine();
				// readLine returns null at end of file; turning that into EOFException sends it to
				// the IOException handler as message [2].
				if (zeile == null) {
					throw new EOFException();
				}
				zeilenInhalt.add(zeile.replace("\n", "").replace("\r", ""));
				if (zeilenInhalt.get(zeilenInhalt.size()-1).contains("[PORT]")) {
					comCounter++;
				}
			}
			while (!zeilenInhalt.get(zeilenInhalt.size()-1).equals("[End]"));
			// Closed only on the normal path, after "[End]" has been read.
			fileToOpen.close();
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(hauptFenster, "[1] Problem opening the file!!");
			openMethodError = true;
			return;
		} catch (IOException e) {
			JOptionPane.showMessageDialog(hauptFenster, "[2] Problem opening the file!!");
			openMethodError = true;
			return;
		}
		
		
		//Wenn er Modulo 7 nicht Null ergibt, kann die Datei nicht richtig geladen werden 
		if (((zeilenInhalt.size()-1) %7) > 0){
			JOptionPane.showMessageDialog(hauptFenster, "This file contains errors!");
			openMethodError = true;
			return;
		}
		
		// Wenn mehr COM-Ports geöffnet werden sollen als auf dem Screen
		// vorhanden, erfolgt eine Abfrage und eine Erweiterung der
		// Bedienoberfläche
		if (comCounter > serialPanel.size()) {
			// Panels are added until there is one for each [PORT] block of the file.
			while (serialPanel.size() < comCounter) {
				// A panel is added only while "add connection" is enabled. After each addition it
				// is re-enabled only while panels are fewer than free ports. With 4 free ports, 3
				// panels and 5 blocks, the 4th panel disables it and the next pass shows the
				// message.
				if (jMenuItems.get(searchMenuItem(menueOne[1])).isEnabled()) {
					addSerialPortGUI();
					// Each added panel widens the window by 150 px, the width of a panel plus its
					// gap, and the button and label are then placed again from the new width.
					hauptFenster.setBounds(100, 100, hauptFenster.getWidth() + 150, 360);
					startStoppButton.setBounds((hauptFenster.getWidth() / 2) - 70, 240, 120, 23);
					copyRightLabel.setBounds(10, 275, hauptFenster.getWidth() - 45, 14);
					if (individualSerialPort.size() < portListe.size()) {
						enableMenuItem(menueOne[1]);
					} else {
						disableMenuItem(menueOne[1]);
					}
					// Removing stays possible only while more than three panels exist, the same
					// rule buildGUI applies at startup.
					if (individualSerialPort.size() > 3) {
						enableMenuItem(menueOne[2]);
					} else {
						disableMenuItem(menueOne[2]);
					}
				} else {
					JOptionPane.showMessageDialog(hauptFenster,
							"[1] More COM ports are to be opened than are available!");
					openMethodError = true;
					return;
				}
			}
		}

		// 1. Werden die erkannten COM-Ports abgeglichen (Auf Verfügbarkeit und
		// Anzahl)
		// 2. Port
		// 3. Canal
		// 4. Baud
		// 5. Datenbit
		// 6. Parity
		// 7. Stoppbit
		// 8. [End]

		boolean check = false;
		// Any line containing "COM" is treated as a port name and must equal a free port name
		// exactly; the scan stops at the first one that does not. If no line contains "COM", check
		// stays false and the load is reported with an empty port name.
		String schnittstelleFehler = "";
		int comCount = 0;
		for(int i = 0; i < zeilenInhalt.size(); i++){
			if (zeilenInhalt.get(i).contains("COM")) {
				check = false;
				comCount++;
				for (int j = 0; j < portListe.size(); j++) {
					if (zeilenInhalt.get(i).equals(portListe.get(j))) {
						check = true;
					}
				}
				if (!check) {
					schnittstelleFehler = zeilenInhalt.get(i);
					break;
				}
			}
		}
		// Panels added above stay in place when the load is rejected here or later.
		if (!check) {
			JOptionPane.showMessageDialog(hauptFenster,
					"[1] The port " + schnittstelleFehler + " is in use or not available!");
			openMethodError = true;
			return;
		}
		// Rejects files naming more ports than are free, counted over every line that contains
		// "COM".
		if (comCount > portListe.size()){
			JOptionPane.showMessageDialog(hauptFenster,
					"[1] The number of available interfaces is less than the number of read configurations!");
			openMethodError = true;
			return;
		}
		
		int counter = 0;
		for (int i = 0; i < comCount; i++) {
			counter++;
			// Already checked against portListe above, and every panel lists all of portListe, so
			// the name is present in the box.
			individualSerialPort.get(i).getComboBoxPort().setSelectedItem(zeilenInhalt.get(counter));
			counter++;
			// 99 marks "no match"; it cannot be a real index, since the largest option array,
			// baud, has 10 entries.
			int index = 99;
			for (int j = 0; j < canal.length; j++) {
				if (canal[j].equals(zeilenInhalt.get(counter))) {
					index = j;
					individualSerialPort.get(i).getComboBoxCanal().setSelectedItem(zeilenInhalt.get(counter));
				}
			}
			// On a bad value the method stops, and the blocks before this one keep the selections
			// already applied to their panels.
			if (index == 99) {
				JOptionPane.showMessageDialog(hauptFenster, "Incorrect information during channel selection (RX, TX) of "
						+ individualSerialPort.get(i).getComboBoxPort().getSelectedItem() + "!");
				openMethodError = true;
				return;
			}
			counter++;
			index = 99;
			for (int j = 0; j < baud.length; j++) {
				if (baud[j].equals(zeilenInhalt.get(counter))) {
					index = j;
					individualSerialPort.get(i).getComboBoxBaud().setSelectedItem(zeilenInhalt.get(counter));
				}
			}
			if (index == 99) {
				openMethodError = true;
				JOptionPane.showMessageDialog(hauptFenster, "Incorrect information during baud selection of "
						+ individualSerialPort.get(i).getComboBoxPort().getSelectedItem() + "!");
				return;
			}
			counter++;
			index = 99;
			for (int j = 0; j < datenbit.length; j++) {
				if (datenbit[j].equals(zeilenInhalt.get(counter))) {
					index = j;
					individualSerialPort.get(i).getComboBoxDatenBit().setSelectedItem(zeilenInhalt.get(counter));
				}
			}
			if (index == 99) {
				JOptionPane.showMessageDialog(hauptFenster, "Incorrect information when selecting the number of data bits of "
						+ individualSerialPort.get(i).getComboBoxPort().getSelectedItem() + "!");
				openMethodError = true;
				return;
			}
			counter++;
			index = 99;
			for (int j = 0; j < parity.length; j++) {
				if (parity[j].equals(zeilenInhalt.get(counter))) {
					index = j;
					individualSerialPort.get(i).getComboBoxParity().setSelectedItem(zeilenInhalt.get(counter));
				}
			}
			if (index == 99) {
				openMethodError = true;
				JOptionPane.showMessageDialog(hauptFenster, "Incorrect information when selecting the parity of "
						+ individualSerialPort.get(i).getComboBoxPort().getSelectedItem() + "!");
				return;
			}
			counter++;
			index = 99;
			for (int j = 0; j < stopbit.length; j++) {
				if (stopbit[j].equals(zeilenInhalt.get(counter))) {
					index = j;
					individualSerialPort.get(i).getComboBoxStoppBit().setSelectedItem(zeilenInhalt.get(counter));
				}
			}
			if (index == 99) {
				openMethodError = true;
				JOptionPane.showMessageDialog(hauptFenster, "Incorrect information when selecting the number of stop bits of "
						+ individualSerialPort.get(i).getComboBoxPort().getSelectedItem() + "!");
				return;
			}
			counter++;
			// Makes the changed selections show at once, because this panel was already visible.
			serialPanel.get(i).revalidate();
			serialPanel.get(i).repaint();
		}

	}

	// -------------------------------------------------------------------------------------------------------
	// Methode: Save
	// -------------------------------------------------------------------------------------------------------
	public void saveMethode(File _file) {

		try {
			// FileOutputStream creates the file or replaces its contents.
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(_file), "UTF-8");
			BufferedWriter fileToSave = new BufferedWriter(writer);

			// je Port: [PORT]; Comport; Canal; Baud; Datenbit; Parity; Stoppbit;
			// abschliessend: [End]
			for (int i = 0; i < serialPanel.size(); i++) {
				// One block per panel in the order openMethode reads: "[PORT]", port, channel,
				// baud, data bits, parity, stop bits. getSelectedItem is written through string
				// concatenation, so an empty box is written as "null".
				fileToSave.append("[PORT]" + "\n");
				fileToSave.append(individualSerialPort.get(i).getComboBoxPort().getSelectedItem() + "\n");
				fileToSave.append(individualSerialPort.get(i).getComboBoxCanal().getSelectedItem() + "\n");
				fileToSave.append(individualSerialPort.get(i).getComboBoxBaud().getSelectedItem() + "\n");
				fileToSave.append(individualSerialPort.get(i).getComboBoxDatenBit().getSelectedItem() + "\n");
				fileToSave.append(individualSerialPort.get(i).getComboBoxParity().getSelectedItem() + "\n");
				fileToSave.append(individualSerialPort.get(i).getComboBoxStoppBit().getSelectedItem() + "\n");
			}
			// No line break follows "[End]"; openMethode stops when a line equals it exactly, so
			// nothing after it is read.
			fileToSave.append("[End]");

			// Flushed and closed before Path.dat is written, so the configuration file is complete
			// when its path is recorded.
			fileToSave.flush();
			fileToSave.close();
			// Benutzereinstellungen (die aktuelle Datei) wird abgespeichert
			writer = new OutputStreamWriter(new FileOutputStream("./Config/Path.dat"), "UTF-8");

			fileToSave = new BufferedWriter(writer);
			// Two lines in the order buildGUI reads them: the folder, then folder + separator +
			// file name as the full path.
			fileToSave.write(_file.getParent() + "\n");
			fileToSave.append(_file.getParent() + File.separator + _file.getName());
			fileToSave.flush();
			fileToSave.close();
		} catch (UnsupportedEncodingException e) {
			JOptionPane.showMessageDialog(hauptFenster, "[1] Problem saving the file!");
		} catch (FileNotFoundException e) {
			// Also raised when the ./Config folder does not exist, because FileOutputStream does
			// not create missing folders.
			JOptionPane.showMessageDialog(hauptFenster, "[2] Problem saving the file!!");
		} catch (IOException e) {
			JOptionPane.showMessageDialog(hauptFenster, "[3] Problem saving the file!!");
		}
	}

	// -------------------------------------------------------------------------------------------------------
	// Such nach einem Menuitem, wenn nichts gefunden wurde wird 99 zurück
	// gegeben
	// -------------------------------------------------------------------------------------------------------
	public int searchMenuItem(String _suchString) {
		// 99 is the "not found" value that disableMenuItem and enableMenuItem check for.
		int itemNumber = 99;
		for (int i = 0; i < jMenuItems.size(); i++) {
			// The scan continues after a match, so with duplicate texts the last matching item's
			// index is returned.
			if (jMenuItems.get(i).getText().equals(_suchString)) {
				itemNumber = i;
			}
		}
		return itemNumber;
	}

	// -------------------------------------------------------------------------------------------------------
	// deaktiviert einen JMenuItem
	// -------------------------------------------------------------------------------------------------------
	public void disableMenuItem(String _suchString) {
		int searchMenuItemNumber = searchMenuItem(_suchString);
		// An unknown text leaves every item unchanged instead of throwing.
		if (searchMenuItemNumber != 99) {
			jMenuItems.get(searchMenuItemNumber).setEnabled(false);
		}
	}

	/**
	 * Mirror of disableMenuItem: the item is looked up by exact text, and nothing happens if none
	 * matches.
	 */
	public void enableMenuItem(String _suchString) {
		int searchMenuItemNumber = searchMenuItem(_suchString);
		if (searchMenuItemNumber != 99) {
			jMenuItems.get(searchMenuItemNumber).setEnabled(true);
		}
	}

	public void disableMenuColumn(String _suchString) {
		for (int i = 0; i < menuColumns.size(); i++) {
			// Compared with the column's text; every column with that text is changed, and
			// disabling a column makes all of its items unreachable.
			if (menuColumns.get(i).getText().equals(_suchString)) {
				menuColumns.get(i).setEnabled(false);
			}
		}
	}

	public void enableMenuColumn(String _suchString) {
		for (int i = 0; i < menuColumns.size(); i++) {
			if (menuColumns.get(i).getText().equals(_suchString)) {
				// Undoes disableMenuColumn for each column with the given text.
				menuColumns.get(i).setEnabled(true);
			}
		}
	}

	// -------------------------------------------------------------------------------------------------------
	// getter und setter
	// -------------------------------------------------------------------------------------------------------

	public ArrayList<String> getPortListe() {
		// Returns the field itself, so changes made by the caller change the list that panels and
		// openMethode rely on.
		return portListe;
	}

	public void setPortListe(ArrayList<String> portListe) {
		// Replaces the list without refilling the port boxes of existing panels; only later panels
		// and later loads see the new list.
		this.portListe = portListe;
	}

	public ArrayList<ArrayList<String>> getMenuStrings() {
		return menuStrings;
	}

	public void setMenuStrings(ArrayList<ArrayList<String>> menuStrings) {
		this.menuStrings = menuStrings;
	}

	public ArrayList<JMenuItem> getjMenuItems() {
		return jMenuItems;
	}

	public void setjMenuItems(ArrayList<JMenuItem> jMenuItems) {
		this.jMenuItems = jMenuItems;
	}

	public ArrayList<JMenu> getMenuColumns() {
		return menuColumns;
	}

	public void setMenuColumns(ArrayList<JMenu> menuColumns) {
		this.menuColumns = menuColumns;
	}

	public JFrame getHauptFenster() {
		return hauptFenster;
	}

	public void setHauptFenster(JFrame hauptFenster) {
		this.hauptFenster = hauptFenster;
	}

	public JLabel getCopyRightLabel() {
		return copyRightLabel;
	}

	public void setCopyRightLabel(JLabel copyRightLabel) {
		this.copyRightLabel = copyRightLabel;
	}

	public JToggleButton getStartStoppButton() {
		return startStoppButton;
	}

	public void setStartStoppButton(JToggleButton startStoppButton) {
		this.startStoppButton = startStoppButton;
	}

	public String getApplicationTitle() {
		return applicationTitle;
	}

	public void setApplicationTitle(String applicationTitle) {
		this.applicationTitle = applicationTitle;
	}

	public String getCopyRight() {
		return copyRight;
	}

	public void setCopyRight(String copyRight) {
		this.copyRight = copyRight;
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	public void setMenuBar(JMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	public String[] getBaud() {
		return baud;
	}

	public void setBaud(String[] baud) {
		// Panels built earlier keep the items they were filled with; only later panels and
		// openMethode's checks use the new array. The other option setters behave the same way.
		this.baud = baud;
	}

	public String[] getDatenbit() {
		return datenbit;
	}

	public void setDatenbit(String[] datenbit) {
		this.datenbit = datenbit;
	}

	public String[] getStopbit() {
		return stopbit;
	}

	public void setStopbit(String[] stopbit) {
		this.stopbit = stopbit;
	}

	public String[] getParity() {
		return parity;
	}

	public void setParity(String[] parity) {
		this.parity = parity;
	}

	public String[] getCanal() {
		return canal;
	}

	public void setCanal(String[] canal) {
		this.canal = canal;
	}

	public ArrayList<IndividualSerialPort> getIndividualSerialPort() {
		return individualSerialPort;
	}

	public void setIndividualSerialPort(ArrayList<IndividualSerialPort> individualSerialPort) {
		// Must stay index-aligned with serialPanel, since saveMethode and openMethode read both
		// lists with the same index.
		this.individualSerialPort = individualSerialPort;
	}

	public ArrayList<JPanel> getSerialPanel() {
		return serialPanel;
	}

	public void setSerialPanel(ArrayList<JPanel> serialPanel) {
		// Replacing this list without also replacing individualSerialPort breaks the one-to-one
		// pairing by index that saveMethode and openMethode depend on.
		this.serialPanel = serialPanel;
	}

	public String getStandardBaud() {
		return standardBaud;
	}

	public void setStandardBaud(String standardBaud) {
		this.standardBaud = standardBaud;
	}

	public String getStandardDatenbit() {
		return standardDatenbit;
	}

	public void setStandardDatenbit(String standardDatenbit) {
		this.standardDatenbit = standardDatenbit;
	}

	public String getStandardStopbit() {
		return standardStopbit;
	}

	public void setStandardStopbit(String standardStopbit) {
		this.standardStopbit = standardStopbit;
	}

	public String getStandardParity() {
		return standardParity;
	}

	public void setStandardParity(String standardParity) {
		this.standardParity = standardParity;
	}

	public String getStandardCanal() {
		return standardCanal;
	}

	public void setStandardCanal(String standardCanal) {
		this.standardCanal = standardCanal;
	}

	public String getDateiOrdner() {
		return dateiOrdner;
	}

	public void setDateiOrdner(String dateiOrdner) {
		this.dateiOrdner = dateiOrdner;
	}

	public ArrayList<SchnittStellenKlasse> getSchnittStellenKLasse() {
		return schnittStellenKLasse;
	}

	public void setSchnittStellenKLasse(ArrayList<SchnittStellenKlasse> schnittStellenKLasse) {
		this.schnittStellenKLasse = schnittStellenKLasse;
	}

	public String[] getMenueOne() {
		return menueOne;
	}

	public void setMenueOne(String[] menueOne) {
		// Items are found by the texts in this array, so replacing it after buildMenue makes the
		// enable/disable lookups return 99 and leave those items unchanged.
		this.menueOne = menueOne;
	}


	public boolean isOpenMethodError() {
		return openMethodError;
	}

	public void setOpenMethodError(boolean openMethodError) {
		// openMethode resets the flag at its start, so a value set here lasts only until the next
		// load.
		this.openMethodError = openMethodError;
	}

	public ArrayList<Boolean> getNewSchnittstellenKlasseError() {
		return newSchnittstellenKlasseError;
	}

	public void setNewSchnittstellenKlasseError(ArrayList<Boolean> newSchnittstellenKlasseError) {
		this.newSchnittstellenKlasseError = newSchnittstellenKlasseError;
	}
}
