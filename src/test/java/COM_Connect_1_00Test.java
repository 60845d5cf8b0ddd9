import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Ein Test je Job des Programms und die geprüften Fehler, bedient wie von einem Benutzer. Läuft in
 * stubs/com-ports 5 unter Xvfb (siehe README), Ports /dev/COM1-ttyS1 bis /dev/COM5-ttyS5.
 */
class COM_Connect_1_00Test
{
  private static final String PEERS = System.getenv().getOrDefault("COM_PEERS", "/tmp/com-ports");
  private static final Path PFAD = Paths.get("Config", "Path.dat");
  private static final Path PFAD_SICHERUNG = Paths.get("target", "Path.dat");
  private static volatile COM_Connect_1_00 app;

  @TempDir
  File ordner;

  @BeforeAll
  static void pfadSichern() throws IOException
  {
    Files.createDirectories(PFAD_SICHERUNG.getParent());
    if (Files.exists(PFAD))
    {
      Files.move(PFAD, PFAD_SICHERUNG);
    }
  }

  @AfterAll
  static void pfadZurueck() throws IOException
  {
    if (Files.exists(PFAD_SICHERUNG))
    {
      Files.move(PFAD_SICHERUNG, PFAD);
    }
  }

  @AfterEach
  void beenden() throws Exception
  {
    Files.deleteIfExists(PFAD);
    if (app != null)
    {
      if (gui().getStartStoppButton().getText().equals("STOP"))
      {
        knopf();
      }
      edt(() -> gui().getHauptFenster().dispose());
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Jobs
  // ---------------------------------------------------------------------------------------------

  @Test
  void startZeigtDreiPanelsMitStandardUndSperrtEntfernen() throws Exception
  {
    starten();
    assertEquals(3, gui().getSerialPanel().size());
    for (int i = 0; i < 3; i++)
    {
      assertEquals(port(i + 1) + ", RX + TX, 9600, 8, None, 1", werte(i));
      assertEquals(5, gui().getIndividualSerialPort().get(i).getComboBoxPort().getItemCount());
    }
    assertTrue(menue("Connection: add").isEnabled());
    assertFalse(menue("Connection: remove").isEnabled());
    System.out.println("Log-Test " + System.nanoTime());
    assertTrue(Files.readString(Paths.get("Config", "Console.log")).contains("Log-Test"));
  }

  @Test
  void startOhneStandardDatBehaeltErsteEintraege() throws Exception
  {
    Path standard = Paths.get("Config", "Standard.dat");
    Path sicherung = Paths.get("target", "Standard.dat");
    Files.move(standard, sicherung);
    try
    {
      starten();
      assertEquals("[1] Problem opening the file!!", dialog("OK"));
      assertEquals(port(1) + ", RX + TX, 115200, 8, None, 1", werte(0));
    }
    finally
    {
      Files.move(sicherung, standard);
    }
  }

  @Test
  void startMitLetzterKonfigurationZeigtUndOeffnetSie() throws Exception
  {
    File datei = ini(block(1, "nur TX", "9600") + block(2, "nur RX", "19200") + block(3, "nur RX", "9600").replace("None", "Even"));
    Files.writeString(PFAD, datei.getParent() + "\n" + datei.getPath());
    starten();
    assertEquals("Should the last saved configuration be loaded?", dialog("Yes"));
    assertEquals("STOP", gui().getStartStoppButton().getText());
    assertFalse(gui().getMenuColumns().get(0).isEnabled());
    assertFalse(gui().getIndividualSerialPort().get(0).getComboBoxPort().isEnabled());
    assertTrue(gui().getSchnittStellenKLasse().get(2).getSerielleSchnittstelle().isOpened());
    assertEquals(port(1) + ", nur TX, 9600, 8, None, 1", werte(0));
    assertEquals(port(2) + ", nur RX, 19200, 8, None, 1", werte(1));
    assertEquals(port(3) + ", nur RX, 9600, 8, Even, 1", werte(2));
  }

  @Test
  void comPortsSuchenFindetEntfernteUndNeuePorts() throws Exception
  {
    starten();
    klick("Connection: add");
    gui();
    Path weg2 = Paths.get("/dev/COM2-weg");
    Path weg3 = Paths.get("/dev/COM3-weg");
    Files.move(Paths.get(port(2)), weg2);
    Files.move(Paths.get(port(3)), weg3);
    try
    {
      // Weniger Ports als Panels, auch für ein danach hinzugefügtes Panel.
      edt(() -> menue("Search COM-Ports").doClick());
      edt(() -> menue("Connection: add").doClick());
      assertEquals(3, gui().getIndividualSerialPort().get(4).getComboBoxPort().getItemCount());
      assertEquals(port(4), gui().getIndividualSerialPort().get(1).getComboBoxPort().getSelectedItem());
    }
    finally
    {
      Files.move(weg2, Paths.get(port(2)));
      Files.move(weg3, Paths.get(port(3)));
    }
    edt(() -> menue("Search COM-Ports").doClick());
    assertEquals(5, gui().getIndividualSerialPort().get(2).getComboBoxPort().getItemCount());
    assertEquals(port(2), gui().getIndividualSerialPort().get(1).getComboBoxPort().getSelectedItem());
  }

  @Test
  void verbindungHinzufuegenBisAlleFreienPortsBelegt() throws Exception
  {
    starten();
    klick("Connection: add");
    edt(() -> { });
    assertEquals(4, gui().getSerialPanel().size());
    assertEquals(621, gui().getHauptFenster().getWidth());
    assertEquals(621 / 2 - 70, gui().getStartStoppButton().getX());
    assertEquals(621 - 45, gui().getCopyRightLabel().getWidth());
    assertTrue(menue("Connection: remove").isEnabled());
    assertTrue(menue("Connection: add").isEnabled());
    klick("Connection: add");
    edt(() -> { });
    assertEquals(5, gui().getSerialPanel().size());
    assertFalse(menue("Connection: add").isEnabled());
  }

  @Test
  void verbindungEntfernenNieUnterDrei() throws Exception
  {
    starten();
    klick("Connection: add");
    klick("Connection: remove");
    edt(() -> { });
    assertEquals(3, gui().getSerialPanel().size());
    assertEquals(3, gui().getIndividualSerialPort().size());
    assertEquals(471, gui().getHauptFenster().getWidth());
    assertEquals(471 / 2 - 70, gui().getStartStoppButton().getX());
    assertFalse(menue("Connection: remove").isEnabled());
  }

  @Test
  void konfigurationSpeichernSchreibtDateiUndPfadUndFragtVorDemUeberschreiben() throws Exception
  {
    starten();
    edt(() -> gui().getIndividualSerialPort().get(1).getComboBoxParity().setSelectedItem("Odd"));
    klick("Configuration: save");
    dialog(new File(ordner, "gespeichert"));
    File datei = new File(ordner, "gespeichert.ini");
    assertEquals(block(1, "RX + TX", "9600") + block(2, "RX + TX", "9600").replace("None", "Odd") + block(3, "RX + TX", "9600") + "[End]",
        Files.readString(datei.toPath()));
    assertEquals(ordner.getPath() + "\n" + datei.getPath(), Files.readString(PFAD));

    edt(() -> gui().getIndividualSerialPort().get(1).getComboBoxParity().setSelectedItem("None"));
    klick("Configuration: save");
    dialog(datei);
    assertEquals("Do you really want to overwrite the file?", dialog("No"));
    assertTrue(Files.readString(datei.toPath()).contains("Odd"));
  }

  @Test
  void standardUndPfadDateiWerdenAbgewiesen() throws Exception
  {
    starten();
    klick("Configuration: load");
    dialog(new File("Config/Standard.dat").getAbsoluteFile());
    assertEquals("This file cannot be opened!", dialog("OK"));
    klick("Configuration: save");
    dialog(new File("Config/Standard.dat").getAbsoluteFile());
    assertEquals("This file cannot be overwritten!", dialog("OK"));
    klick("Configuration: save");
    dialog(new File("Config/Path.dat").getAbsoluteFile());
    assertEquals("This file cannot be overwritten!", dialog("OK"));
    assertEquals("RX + TX\n9600\n8\nNone\n1\n", Files.readString(Paths.get("Config", "Standard.dat")));
    assertFalse(Files.exists(PFAD));
  }

  @Test
  void konfigurationLadenFuegtPanelsFuerAllePortsHinzu() throws Exception
  {
    starten();
    File datei = ini(block(5, "nur RX", "300") + block(4, "nur TX", "4800") + block(3, "RX + TX", "9600") + block(2, "RX + TX", "57600")
        + block(1, "nur RX", "2400").replace("\n1\n", "\n2\n"));
    klick("Configuration: load");
    dialog(datei);
    assertEquals(5, gui().getSerialPanel().size());
    assertEquals(771, gui().getHauptFenster().getWidth());
    assertEquals(port(5) + ", nur RX, 300, 8, None, 1", werte(0));
    assertEquals(port(4) + ", nur TX, 4800, 8, None, 1", werte(1));
    assertEquals(port(2) + ", RX + TX, 57600, 8, None, 1", werte(3));
    assertEquals(port(1) + ", nur RX, 2400, 8, None, 2", werte(4));
  }

  @Test
  void konfigurationLadenMeldetFehlerhafteDateien() throws Exception
  {
    starten();
    klick("Configuration: load");
    dialog(ini(block(1, "RX + TX", "9600").replace("None\n", "")));
    assertEquals("This file contains errors!", dialog("OK"));
    klick("Configuration: load");
    dialog(ini(block(1, "RX + TX", "9600") + block(9, "RX + TX", "9600")));
    assertEquals("[1] The port " + port(9) + " is in use or not available!", dialog("OK"));
    klick("Configuration: load");
    dialog(ini(block(2, "RX + TX", "12345")));
    assertEquals("Incorrect information during baud selection of " + port(2) + "!", dialog("OK"));
    klick("Configuration: load");
    dialog(ini(block(2, "RX", "9600")));
    assertEquals("Incorrect information during channel selection (RX, TX) of " + port(2) + "!", dialog("OK"));
  }

  @Test
  void konfigurationStandardSetztAlleZurueck() throws Exception
  {
    starten();
    edt(() -> {
      gui().getIndividualSerialPort().get(2).getComboBoxCanal().setSelectedItem("nur RX");
      gui().getIndividualSerialPort().get(2).getComboBoxStoppBit().setSelectedItem("2");
    });
    klick("Configuration: standard");
    edt(() -> { });
    assertEquals(port(3) + ", RX + TX, 9600, 8, None, 1", werte(2));
  }

  @Test
  void konfigurationKopierenUebernimmtPanelNull() throws Exception
  {
    starten();
    edt(() -> {
      gui().getIndividualSerialPort().get(0).getComboBoxCanal().setSelectedItem("nur TX");
      gui().getIndividualSerialPort().get(0).getComboBoxBaud().setSelectedItem("38400");
      gui().getIndividualSerialPort().get(0).getComboBoxDatenBit().setSelectedItem("7");
      gui().getIndividualSerialPort().get(0).getComboBoxParity().setSelectedItem("Mark");
      gui().getIndividualSerialPort().get(0).getComboBoxStoppBit().setSelectedItem("2");
    });
    klick("Configuration: copy");
    edt(() -> { });
    assertEquals(port(2) + ", nur TX, 38400, 7, Mark, 2", werte(1));
    assertEquals(port(3) + ", nur TX, 38400, 7, Mark, 2", werte(2));
  }

  @Test
  void startOeffnetAllePortsUndSperrt() throws Exception
  {
    starten();
    edt(() -> gui().getIndividualSerialPort().get(1).getComboBoxPort().setSelectedItem(port(5)));
    knopf();
    assertEquals("STOP", gui().getStartStoppButton().getText());
    assertEquals(port(5), gui().getSchnittStellenKLasse().get(1).getSerielleSchnittstelle().getPortName());
    for (int i = 0; i < 3; i++)
    {
      assertTrue(gui().getSchnittStellenKLasse().get(i).getSerielleSchnittstelle().isOpened());
      assertFalse(gui().getIndividualSerialPort().get(i).getComboBoxBaud().isEnabled());
    }
    assertFalse(gui().getMenuColumns().get(0).isEnabled());
  }

  @Test
  void startMitDoppeltemPortOeffnetNichts() throws Exception
  {
    starten();
    edt(() -> gui().getIndividualSerialPort().get(2).getComboBoxPort().setSelectedItem(port(1)));
    SwingUtilities.invokeLater(() -> gui().getStartStoppButton().doClick());
    assertEquals("COM-ports were occupied several times!!", dialog("OK"));
    assertEquals("START", gui().getStartStoppButton().getText());
    assertTrue(gui().getSchnittStellenKLasse().isEmpty());
  }

  @Test
  void zweiterStartNachFehlgeschlagenemStartLaeuft() throws Exception
  {
    starten();
    klick("Connection: add");
    gui();
    Path weg3 = Paths.get("/dev/COM3-weg");
    Path weg4 = Paths.get("/dev/COM4-weg");
    Files.move(Paths.get(port(3)), weg3);
    Files.move(Paths.get(port(4)), weg4);
    try
    {
      SwingUtilities.invokeLater(() -> gui().getStartStoppButton().doClick());
      assertEquals("[1] Port " + port(3) + " is in use or not available!", dialog("OK"));
      assertEquals("START", gui().getStartStoppButton().getText());
      assertFalse(gui().getStartStoppButton().isSelected());
      assertEquals(3, gui().getIndividualSerialPort().get(3).getComboBoxPort().getItemCount());
      for (SchnittStellenKlasse schnittstelle : gui().getSchnittStellenKLasse())
      {
        assertFalse(schnittstelle.getSerielleSchnittstelle().isOpened());
      }
      klick("Connection: remove");
      knopf();
      assertEquals("STOP", gui().getStartStoppButton().getText());
      assertEquals(port(5), gui().getSchnittStellenKLasse().get(2).getSerielleSchnittstelle().getPortName());
    }
    finally
    {
      Files.move(weg3, Paths.get(port(3)));
      Files.move(weg4, Paths.get(port(4)));
    }
  }

  @Test
  void weiterleitungNachKanal() throws Exception
  {
    starten();
    edt(() -> {
      gui().getIndividualSerialPort().get(1).getComboBoxCanal().setSelectedItem("nur RX");
      gui().getIndividualSerialPort().get(2).getComboBoxCanal().setSelectedItem("nur TX");
    });
    knopf();
    try (InputStream com1 = new FileInputStream(PEERS + "/COM1"); InputStream com2 = new FileInputStream(PEERS + "/COM2");
        InputStream com3 = new FileInputStream(PEERS + "/COM3"))
    {
      senden(1, "abc");
      assertEquals("abc", lesen(com2));
      Thread.sleep(300);
      assertEquals(0, com1.available() + com3.available());
      senden(1, "\u0000\u0080\u00ff");
      assertEquals("\u0000\u0080\u00ff", lesen(com2));

      senden(2, "def");
      senden(3, "xyz");
      assertEquals("xyz", lesen(com1));
      assertEquals("xyz", lesen(com2));
      assertEquals(0, com3.available());

      // Fällt ein Port aus, wird er gemeldet, und die anderen bekommen die Daten trotzdem.
      gui().getSchnittStellenKLasse().get(0).getSerielleSchnittstelle().closePort();
      senden(3, "uvw");
      assertEquals("[1] Data could not be sent to port " + port(1) + "!", dialog("OK"));
      assertEquals("uvw", lesen(com2));
      gui().getSchnittStellenKLasse().get(0).getSerielleSchnittstelle().openPort();
    }
  }

  @Test
  void stoppSchliesstPortsUndGibtFrei() throws Exception
  {
    starten();
    knopf();
    SchnittStellenKlasse erste = gui().getSchnittStellenKLasse().get(0);
    knopf();
    assertEquals("START", gui().getStartStoppButton().getText());
    assertFalse(erste.getSerielleSchnittstelle().isOpened());
    assertTrue(gui().getSchnittStellenKLasse().isEmpty());
    assertTrue(gui().getMenuColumns().get(0).isEnabled());
    assertTrue(gui().getIndividualSerialPort().get(0).getComboBoxCanal().isEnabled());
  }

  @Test
  void letzteKonfigurationDieFehltWirdGemeldet() throws Exception
  {
    Files.writeString(PFAD, ordner.getPath() + "\n" + new File(ordner, "fehlt.ini").getPath());
    starten();
    assertEquals("Should the last saved configuration be loaded?", dialog("Yes"));
    assertEquals("Load configuration not working!", dialog("OK"));
    assertEquals("START", gui().getStartStoppButton().getText());
    assertEquals(port(1) + ", RX + TX, 9600, 8, None, 1", werte(0));
  }

  // ---------------------------------------------------------------------------------------------
  // Hilfen
  // ---------------------------------------------------------------------------------------------

  /** Startet das Programm auf dem Event-Thread, wie main es tut; gui() wartet auf das Fenster. */
  private static void starten()
  {
    app = null;
    SwingUtilities.invokeLater(() -> app = new COM_Connect_1_00());
  }

  private static GUI gui()
  {
    for (int versuch = 0; app == null && versuch < 200; versuch++)
    {
      edt(() -> { });
    }
    edt(() -> { });
    return app.getGui();
  }

  private static void edt(Runnable aktion)
  {
    try
    {
      if (SwingUtilities.isEventDispatchThread())
      {
        aktion.run();
      }
      else
      {
        SwingUtilities.invokeAndWait(aktion);
      }
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  /** Wählt einen Menüpunkt; ein Dialog, den er öffnet, wird mit dialog() beantwortet. */
  private static void klick(String text)
  {
    SwingUtilities.invokeLater(() -> menue(text).doClick());
  }

  private static javax.swing.JMenuItem menue(String text)
  {
    return app.getGui().getjMenuItems().get(app.getGui().searchMenuItem(text));
  }

  /** Drückt START/STOP, ohne dass ein Dialog erwartet wird. */
  private static void knopf()
  {
    edt(() -> gui().getStartStoppButton().doClick());
  }

  /**
   * Wartet auf den nächsten Dialog, gibt seine Meldung zurück und drückt den genannten Knopf; eine
   * Dateiauswahl wird mit der übergebenen Datei bestätigt.
   */
  private static String dialog(Object antwort) throws Exception
  {
    for (int versuch = 0; versuch < 300; versuch++)
    {
      for (Window fenster : Window.getWindows())
      {
        if (fenster instanceof JDialog && fenster.isShowing())
        {
          Object inhalt = ((JDialog) fenster).getContentPane().getComponent(0);
          String[] meldung = new String[1];
          SwingUtilities.invokeAndWait(() -> {
            if (inhalt instanceof JFileChooser)
            {
              ((JFileChooser) inhalt).setSelectedFile((File) antwort);
              ((JFileChooser) inhalt).approveSelection();
            }
            else
            {
              meldung[0] = String.valueOf(((JOptionPane) inhalt).getMessage());
              ((JOptionPane) inhalt).setValue(antwort);
            }
          });
          edt(() -> { });
          return meldung[0];
        }
      }
      Thread.sleep(50);
    }
    fail("No dialog appeared");
    return null;
  }

  private static String werte(int panel)
  {
    GUI.IndividualSerialPort p = gui().getIndividualSerialPort().get(panel);
    return p.getComboBoxPort().getSelectedItem() + ", " + p.getComboBoxCanal().getSelectedItem() + ", " + p.getComboBoxBaud().getSelectedItem() + ", "
        + p.getComboBoxDatenBit().getSelectedItem() + ", " + p.getComboBoxParity().getSelectedItem() + ", " + p.getComboBoxStoppBit().getSelectedItem();
  }

  private static String port(int k)
  {
    return "/dev/COM" + k + "-ttyS" + k;
  }

  private static String block(int k, String canal, String baud)
  {
    return "[PORT]\n" + port(k) + "\n" + canal + "\n" + baud + "\n8\nNone\n1\n";
  }

  private File ini(String bloecke) throws IOException
  {
    File datei = File.createTempFile("test", ".ini", ordner);
    Files.writeString(datei.toPath(), bloecke + "[End]");
    return datei;
  }

  private static void senden(int k, String text) throws IOException
  {
    try (FileOutputStream aus = new FileOutputStream(PEERS + "/COM" + k))
    {
      aus.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }
  }

  private static String lesen(InputStream ein) throws Exception
  {
    for (int versuch = 0; ein.available() == 0 && versuch < 100; versuch++)
    {
      Thread.sleep(50);
    }
    Thread.sleep(300);
    byte[] daten = new byte[ein.available()];
    return new String(daten, 0, ein.read(daten), StandardCharsets.ISO_8859_1);
  }
}
