/*
 * Starts the program on the Swing event thread, builds the window through GUI, gives each menu
 * item its own MenuListener, then reads five standard serial values from a text file into GUI.
 * While the start button reads START, those values are selected in every port panel, and only
 * after that is the start/stop listener attached. All state is kept in the GUI object, and loading
 * the file must come before applying its values.
 */
import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Entry class: builds the window, wires the menu and start/stop listeners, then loads the standard
 * serial settings from ./Config/Standard.dat and applies them to every port panel, unless the start
 * already loaded the last configuration and runs with it.
 */
public class COM_Connect_1_00
{
  private String applicationTitle;
  private String copyRight;
  private GUI gui;

  public COM_Connect_1_00()
  {
    applicationTitle = "COM-Connect 1.00";
    copyRight = "\u00A9 30th of November 2021 \u2192 N0CALL";
    new Console_Logging();

    setGui(new GUI(applicationTitle, copyRight));

    // baut alles GUI ...
    gui.buildGUI();

    // Aktionen in den jewilligen Bereichen ... -----------------------------------------------

    // Welcher MenueButton wird gedrückt und wie?
    for (int i = 0; i < gui.getjMenuItems().size(); i++)
    {
      // The listener picks its branch from the item's command text, so the index passed here does
      // not change what runs.
      gui.getjMenuItems().get(i).addActionListener(new MenuListener(0, i, gui));
    }

    // Must run first, because setStandardKonfig compares the option arrays against the standard
    // values stored here.
    loadStandardKonfig();
    if (gui.getStartStoppButton().getText().equals("START"))
    {
      setStandardKonfig();
    }

    // StartStoopButton wurde gedrück?
    gui.getStartStoppButton().addActionListener(new StartStopButtonListener(gui));
  }

  // Standard-Settings auf alle seriellen Ports anwenden
  private void setStandardKonfig()
  {

    // For each panel and each of the five settings, the option array is scanned and the box index
    // is set to the equal entry. With a baud list of 4800, 9600 and 19200 and a standard of 9600,
    // index 1 is chosen; a value found nowhere leaves that box unchanged.
    for (int i = 0; i < gui.getSerialPanel().size(); i++)
    {
      for (int j = 0; j < gui.getCanal().length; j++)
      {
        if (gui.getCanal()[j].equals(gui.getStandardCanal()))
        {
          gui.getIndividualSerialPort().get(i).getComboBoxCanal().setSelectedIndex(j);
        }
      }

      for (int j = 0; j < gui.getBaud().length; j++)
      {
        if (gui.getBaud()[j].equals(gui.getStandardBaud()))
        {
          gui.getIndividualSerialPort().get(i).getComboBoxBaud().setSelectedIndex(j);
        }
      }

      for (int j = 0; j < gui.getDatenbit().length; j++)
      {
        if (gui.getDatenbit()[j].equals(gui.getStandardDatenbit()))
        {
          gui.getIndividualSerialPort().get(i).getComboBoxDatenBit().setSelectedIndex(j);
        }
      }

      for (int j = 0; j < gui.getParity().length; j++)
      {
        if (gui.getParity()[j].equals(gui.getStandardParity()))
        {
          gui.getIndividualSerialPort().get(i).getComboBoxParity().setSelectedIndex(j);
        }
      }

      for (int j = 0; j < gui.getStopbit().length; j++)
      {
        if (gui.getStopbit()[j].equals(gui.getStandardStopbit()))
        {
          gui.getIndividualSerialPort().get(i).getComboBoxStoppBit().setSelectedIndex(j);
        }
      }
    }

  }

  // Standard - Settings vorhanden, laden.
  private void loadStandardKonfig()
  {
    String zeile;

    FileReader datei;
    BufferedReader iniDatei;

      try
      {
        // The relative path is resolved against the working directory.
        datei = new FileReader("./Config/Standard.dat");

        iniDatei = new BufferedReader(datei);

        // Lines are read in fixed order: canal, baud, Datenbit, parity, stopbit. Past the end of
        // the file readLine returns null, and that null is stored as the value.
        zeile = iniDatei.readLine();
        gui.setStandardCanal(zeile);
        zeile = iniDatei.readLine();
        gui.setStandardBaud(zeile);
        zeile = iniDatei.readLine();
        gui.setStandardDatenbit(zeile);
        zeile = iniDatei.readLine();
        gui.setStandardParity(zeile);
        zeile = iniDatei.readLine();
        gui.setStandardStopbit(zeile);

        iniDatei.close();
      }
      catch (FileNotFoundException e)
      {
        // FileNotFoundException comes first because it is a subclass of IOException; both show one
        // message and leave the standard values as they were.
        JOptionPane.showMessageDialog(gui.getHauptFenster(), "[1] Problem opening the file!!");
      }
      catch (IOException e)
      {
        JOptionPane.showMessageDialog(gui.getHauptFenster(), "[1] Problem opening the file!!");
      }

  }



  public static void main(String args[])
  {
    // Any exception from construction is only printed.
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        try
        {
          new COM_Connect_1_00();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
  }

  public GUI getGui()
  {
    return gui;
  }

  public void setGui(GUI gui)
  {
    this.gui = gui;
  }
}
