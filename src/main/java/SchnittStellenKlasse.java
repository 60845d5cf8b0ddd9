import javax.swing.JOptionPane;

import jssc.SerialPort;
import jssc.SerialPortException;

/**
 * Diese Klasse ist für den Aufbau der Seriellen-Ports verantwortlich. Sie baut anhand der Einstellungen in der GUI eine Verbindung auf. Bei TX-Kanälen wird außerdem
 * ein Listener angehängt, um den Sendevorgang zu starten.
 *
 * @input Vorgaben aus der GUI + SerialPanel-ID für listener (serialEventListener)
 * @output komple serielle Schnittstelle mit allen Eigenschaften
 *
 */
public class SchnittStellenKlasse
{
  private GUI gui;
  private int schnittStellenNummer;

  private SerialPort serielleSchnittstelle;

  public SchnittStellenKlasse(int _schnittStellenNummer, GUI _gui)
  {
    setGui(_gui);
    setSchnittStellenNummer(_schnittStellenNummer);

    try
    {
      // Opens the port named in this panel's combo box; a failure here or in setParams lands in
      // the catch below.
      setSerielleSchnittstelle(new SerialPort((String) gui.getIndividualSerialPort().get(schnittStellenNummer).getComboBoxPort().getSelectedItem())); // erzeugt einen serielen Port
      getSerielleSchnittstelle().openPort(); // öffnen den seriellen Port zur berabeitung der Daten

      int baud = Integer.parseInt(gui.getIndividualSerialPort().get(schnittStellenNummer).getComboBoxBaud().getSelectedItem().toString()); // Ermitteln der Baudrate aus der GUI
      int datenbit = Integer.parseInt(gui.getIndividualSerialPort().get(schnittStellenNummer).getComboBoxDatenBit().getSelectedItem().toString()); // Ermitteln der Datenbits aus der GUI
      int stopbit = Integer.parseInt(gui.getIndividualSerialPort().get(schnittStellenNummer).getComboBoxStoppBit().getSelectedItem().toString()); // Ermitteln der Stopbits aus der GUI

      // PARITY_NONE stays for "None" or any other text.
      int parity = SerialPort.PARITY_NONE; // Umwandeln der Parity-Items ... String in Int Zah: 0
      if (gui.getIndividualSerialPort().get(schnittStellenNummer).getComboBoxParity().getSelectedItem().equals("Even")) // wenn in der GUI das Item "Even" gewählt wurde.
      {
        parity = SerialPort.PARITY_EVEN; // setze die Parity-id-Zahl auf 2
      }
      if (gui.getIndividualSerialPort().get(schnittStellenNummer).getComboBoxParity().getSelectedItem().equals("Odd"))
      {
        parity = SerialPort.PARITY_ODD;
      }
      if (gui.getIndividualSerialPort().get(schnittStellenNummer).getComboBoxParity().getSelectedItem().equals("Mark"))
      {
        parity = SerialPort.PARITY_MARK;
      }
      if (gui.getIndividualSerialPort().get(schnittStellenNummer).getComboBoxParity().getSelectedItem().equals("Space"))
      {
        parity = SerialPort.PARITY_SPACE;
      }
            
      getSerielleSchnittstelle().setParams(baud, datenbit, stopbit, parity); // weist die gelesenen Parameter dem Port zu
        
      // Only received characters raise events.
      getSerielleSchnittstelle().setEventsMask(SerialPort.MASK_RXCHAR); // setze dem Port eine Maske zum Abhören/empfangen der Daten
        
      // The event listener is attached only to channels whose name contains "TX".
      if(gui.getIndividualSerialPort().get(schnittStellenNummer).getComboBoxCanal().getSelectedItem().toString().contains("TX") )
      {
        this.getSerielleSchnittstelle().addEventListener(new serialEventListener(schnittStellenNummer, gui)); // jedem SerialPort - Objekt einen Listener zuweisen
      }

    }
    catch (SerialPortException e)
    {
      JOptionPane.showMessageDialog(gui.getHauptFenster(), "[1] Port " + gui.getIndividualSerialPort().get(schnittStellenNummer).getComboBoxPort().getSelectedItem() + " is in use or not available!");
      // Records the failure for StartStopButtonListener, which checks this list after all ports
      // are built.
      gui.getNewSchnittstellenKlasseError().add(true); // falls im try block ein Fehler gebaut wird, eine Fehler-Warg setzen
      // The port list is rescanned and every combo box refilled, since the chosen port may have
      // vanished.
      gui.comPortsSuchen();
      for (int i = 0; i < gui.getIndividualSerialPort().size(); i++)
      {
        gui.getIndividualSerialPort().get(i).getComboBoxPort().removeAllItems();
        gui.getIndividualSerialPort().get(i).getComboBoxPort().revalidate();
        gui.getIndividualSerialPort().get(i).getComboBoxPort().repaint();

        for (int j = 0; j < gui.getPortListe().size(); j++)
        {
          gui.getIndividualSerialPort().get(i).getComboBoxPort().addItem(gui.getPortListe().get(j));
        }
        // A panel beyond the found ports keeps the first one.
        if (i < gui.getPortListe().size())
        {
          gui.getIndividualSerialPort().get(i).getComboBoxPort().setSelectedIndex(i);
        }
      }

    }
  }

  public SerialPort getSerielleSchnittstelle()
  {
    return serielleSchnittstelle;
  }

  public void setSerielleSchnittstelle(SerialPort serielleSchnittstelle)
  {
    this.serielleSchnittstelle = serielleSchnittstelle;
  }

  public GUI getGui()
  {
    return gui;
  }

  public void setGui(GUI gui)
  {
    this.gui = gui;
  }

  public int getSchnittStellenNummer()
  {
    return schnittStellenNummer;
  }

  public void setSchnittStellenNummer(int schnittStellenNummer)
  {
    this.schnittStellenNummer = schnittStellenNummer;
  }

}
