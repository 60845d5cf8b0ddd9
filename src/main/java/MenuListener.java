/*
 * Handles every menu action by comparing the event's command text with entries of
 * gui.getMenueOne(). One branch rescans ports and refills each panel's port box, and others add or
 * remove the last port panel, resizing the window by 150 pixels. Others set all panels to the
 * standard values or to the first panel's settings, and the remaining two pick a .ini file to open
 * or save through GUI. All shared state lives in the GUI object; the add and remove branches
 * re-evaluate the enabled state of both items after each change.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class MenuListener implements ActionListener
{
  /**
   * actionPerformed chooses its branch from the action command alone and reads neither group nor
   * index.
   */
  private int group;
  private int index;
  private GUI gui;

  public MenuListener(int group, int index, GUI gui)
  {
    setGroup(group);
    setIndex(index);
    setGui(gui);
  }

  /**
   * Die Events die im Menü ausgelöst werden ... alle werden hier zentral berarbeitet, egal von welchem Menü Eintrag Sie ausgelöst wurden.
   */
  @Override
  public void actionPerformed(ActionEvent selectedMenuItem)
  {
    // in der [0] Gruppe wo Menü = "COM-Ports" ist, Aktion hier . . .
    if (selectedMenuItem.getActionCommand().equals(gui.getMenueOne()[0])) // "Scan"
    {
      // Runs before the loop, which then fills every port box from gui.getPortListe().
      gui.comPortsSuchen();
      
      for (int i = 0; i < gui.getIndividualSerialPort().size(); i++)
      {

        // Clearing first keeps each port listed once instead of appending to the previous scan.
        gui.getIndividualSerialPort().get(i).getComboBoxPort().removeAllItems();
        gui.getIndividualSerialPort().get(i).getComboBoxPort().revalidate();
        gui.getIndividualSerialPort().get(i).getComboBoxPort().repaint();

        // Every panel receives the same full list in the same order.
        for (int j = 0; j < gui.getPortListe().size(); j++)
        {
          gui.getIndividualSerialPort().get(i).getComboBoxPort().addItem(gui.getPortListe().get(j));
        }
        // Panel i preselects the i-th found port, so distinct panels start on distinct ports; a panel
        // beyond the found ports keeps the first one.
        if (i < gui.getPortListe().size())
        {
          gui.getIndividualSerialPort().get(i).getComboBoxPort().setSelectedIndex(i);
        }
      }
    }

    else if (selectedMenuItem.getActionCommand().equals(gui.getMenueOne()[1])) // "add SP"
    {
      gui.addSerialPortGUI();

      // The window keeps x 100, y 100 and height 360 and grows 150 pixels wide; for example 600
      // becomes 750.
      gui.getHauptFenster().setBounds(100, 100, gui.getHauptFenster().getWidth() + 150, 360);

      // The button is recentred at width / 2 - 70, so at 750 wide it sits at x 305; the label
      // spans the width minus 45.
      gui.getStartStoppButton().setBounds(gui.getHauptFenster().getWidth() / 2 - 70, 240, 120, 23);
      gui.getCopyRightLabel().setBounds(10, 275, gui.getHauptFenster().getWidth() - 45, 14);

      if (gui.getIndividualSerialPort().size() < gui.getPortListe().size())// nicht mehr serielle Ports anlegen, als Hardware COM-Ports vorhanden sind
      {
        // Adding stays possible while panels are fewer than found ports: 3 panels and 4 ports
        // enable it, 4 and 4 disable it.
        gui.enableMenuItem(gui.getMenueOne()[1]);
      }
      else
      {
        gui.disableMenuItem(gui.getMenueOne()[1]);
      }

      // Removing is enabled only from 4 panels up, so at least 3 panels remain.
      if (gui.getIndividualSerialPort().size() > 3) // remove Serieller Port, wenn mehr als 3 Seriele Ports vorhanden.
      {
        gui.enableMenuItem(gui.getMenueOne()[2]);
      }
      else
      {
        gui.disableMenuItem(gui.getMenueOne()[2]);
      }

    }

    else if (selectedMenuItem.getActionCommand().equals(gui.getMenueOne()[2])) // "remove SP"
    {

      // The last panel is emptied and detached from the window before the lists are trimmed, so it
      // is still reachable by index here.
      gui.getSerialPanel().get(gui.getSerialPanel().size() - 1).removeAll();
      gui.getSerialPanel().get(gui.getSerialPanel().size() - 1).revalidate();
      gui.getSerialPanel().get(gui.getSerialPanel().size() - 1).repaint();
      gui.getHauptFenster().remove(gui.getSerialPanel().get(gui.getSerialPanel().size() - 1));

      gui.getHauptFenster().revalidate();
      gui.getHauptFenster().repaint();

      // Both lists lose their last element together, keeping panel i paired with port entry i.
      gui.getIndividualSerialPort().remove(gui.getIndividualSerialPort().size() - 1);
      gui.getSerialPanel().remove(gui.getSerialPanel().size() - 1);

      // Shrinks by the same 150 pixels the add branch grew, and recentres the button and label the
      // same way.
      gui.getHauptFenster().setBounds(100, 100, gui.getHauptFenster().getWidth() - 150, 360);

      gui.getStartStoppButton().setBounds(gui.getHauptFenster().getWidth() / 2 - 70, 240, 120, 23);
      gui.getCopyRightLabel().setBounds(10, 275, gui.getHauptFenster().getWidth() - 45, 14);

      // Both enable rules are evaluated again for the new panel count.
      if (gui.getIndividualSerialPort().size() < gui.getPortListe().size())// nicht mehr serielle Ports anlegen, als Hardware COM-Ports vorhanden sind
      {
        gui.enableMenuItem(gui.getMenueOne()[1]);
      }
      else
      {
        gui.disableMenuItem(gui.getMenueOne()[1]);
      }

      if (gui.getIndividualSerialPort().size() > 3) // remove Serieller Port, wenn mehr als 3 Seriele Ports vorhanden.
      {
        gui.enableMenuItem(gui.getMenueOne()[2]);
      }
      else
      {
        gui.disableMenuItem(gui.getMenueOne()[2]);
      }

    }

    // Welche Standard-Konfiguration soll geladen werden?
    else if (selectedMenuItem.getActionCommand().equals(gui.getMenueOne()[5])) // Standard-Config
    {

      // Same matching as at startup: each box gets the index of the option equal to the stored
      // standard value.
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

    // Welche Konfiguration soll auf die anderen Serellen-Ports übernommen werden?
    else if (selectedMenuItem.getActionCommand().equals(gui.getMenueOne()[6])) // "Shift"-Config
    {

      // Panel 0 is the source and is copied onto itself too. Indices, not values, are copied, so
      // an index means the same option only where the boxes share item order.
      for (int i = 0; i < gui.getSerialPanel().size(); i++)
      {
        gui.getIndividualSerialPort().get(i).getComboBoxCanal().setSelectedIndex(gui.getIndividualSerialPort().get(0).getComboBoxCanal().getSelectedIndex());
        gui.getIndividualSerialPort().get(i).getComboBoxBaud().setSelectedIndex(gui.getIndividualSerialPort().get(0).getComboBoxBaud().getSelectedIndex());
        gui.getIndividualSerialPort().get(i).getComboBoxDatenBit().setSelectedIndex(gui.getIndividualSerialPort().get(0).getComboBoxDatenBit().getSelectedIndex());
        gui.getIndividualSerialPort().get(i).getComboBoxParity().setSelectedIndex(gui.getIndividualSerialPort().get(0).getComboBoxParity().getSelectedIndex());
        gui.getIndividualSerialPort().get(i).getComboBoxStoppBit().setSelectedIndex(gui.getIndividualSerialPort().get(0).getComboBoxStoppBit().getSelectedIndex());
      }
    }

    // In der First Group - Button "Open"
    else if (selectedMenuItem.getActionCommand().equals(gui.getMenueOne()[3])) // "Open"
    {
      String fileNameCheck;
      // The dialog starts in Config below the working directory.
      JFileChooser dateiOrdner = new JFileChooser("./Config");

      dateiOrdner.setFileSelectionMode(JFileChooser.FILES_ONLY);
      dateiOrdner.setMultiSelectionEnabled(false);
      dateiOrdner.setDialogTitle("Please choose file:");
      dateiOrdner.setDialogType(JFileChooser.OPEN_DIALOG);
      // Only regular files ending in .ini, in any case, pass accept, so folders are not listed
      // either.
      dateiOrdner.setFileFilter(new TypeOfFile_D()); // nur Dateien sichtbar machen die mit .ini Enden ...
      dateiOrdner.setSelectedFile(null);

      // Runs the chooser's "viewTypeDetails" action so the list opens in details view.
      Action details = dateiOrdner.getActionMap().get("viewTypeDetails");
      details.actionPerformed(null);

      int ordnerAuswahl = dateiOrdner.showOpenDialog(gui.getHauptFenster());
      // Cancelling or closing the dialog leaves everything unchanged.
      if (ordnerAuswahl == JFileChooser.APPROVE_OPTION)
      {
        fileNameCheck = dateiOrdner.getSelectedFile().toString();

        // A substring test on the full path, so any path containing Config followed by
        // Standard.dat is refused, wherever it lies.
        if (fileNameCheck.contains(File.separator + "Config" + File.separator + "Standard.dat"))
        {
          JOptionPane.showMessageDialog(gui.getHauptFenster(), "This file cannot be opened!");
        }
        else
        {
          gui.openMethode(new File(fileNameCheck));
        }
      }
    }

    // In der First Group - Button "Save as ..."
    else if (selectedMenuItem.getActionCommand().equals(gui.getMenueOne()[4])) // "Save as ..."
    {
      String[] optionen;
      int chooser;
      String fileNameCheck;

      JFileChooser dateiOrdner = new JFileChooser("./Config");

      dateiOrdner.setFileSelectionMode(JFileChooser.FILES_ONLY);
      dateiOrdner.setMultiSelectionEnabled(false);
      dateiOrdner.setDialogTitle("Please enter file name:");
      dateiOrdner.setDialogType(JFileChooser.OPEN_DIALOG);
      dateiOrdner.setFileFilter(new TypeOfFile_D()); // nur Dateien sichtbar machen die mit .ini Enden ...
      dateiOrdner.setSelectedFile(null);

      Action details = dateiOrdner.getActionMap().get("viewTypeDetails");
      details.actionPerformed(null);

      int ordnerAuswahl = dateiOrdner.showSaveDialog(gui.getHauptFenster());
      if (ordnerAuswahl == JFileChooser.APPROVE_OPTION)
      {
        fileNameCheck = dateiOrdner.getSelectedFile().toString();

        // Standard.dat and Path.dat under any Config folder are refused by the same substring
        // test.
        if (fileNameCheck.contains(File.separator + "Config" + File.separator + "Standard.dat"))
        {
          JOptionPane.showMessageDialog(gui.getHauptFenster(), "This file cannot be overwritten!");

        }
        else if (fileNameCheck.contains(File.separator + "Config" + File.separator + "Path.dat"))
        {
          JOptionPane.showMessageDialog(gui.getHauptFenster(), "This file cannot be overwritten!");
        }
        else
        {
          // The suffix is added unless present in any case: "setup" becomes "setup.ini",
          // "SETUP.INI" stays as is.
          if (!fileNameCheck.toLowerCase().endsWith(".ini"))
          {
            fileNameCheck = fileNameCheck + ".ini";
          }

          File file = new File(fileNameCheck);

          // Existence is checked on the final name, so "setup" is tested as setup.ini.
          if (file.exists())
          {
            optionen = new String[]
            {
              "Yes",
              "No"
            };
            // The preselected button is "No", optionen[1].
            chooser = JOptionPane.showOptionDialog(gui.getHauptFenster(), "Do you really want to overwrite the file?", "Save file ...", JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, optionen, optionen[1]);

            // "Yes" is option 0, YES_OPTION; closing the dialog gives CLOSED_OPTION and nothing is saved.
            if (chooser == JOptionPane.YES_OPTION)
            {
              gui.saveMethode(file);
            }
          }
          else
          {
            // A file that does not exist yet is saved without asking.
            gui.saveMethode(file);
          }
        }
      }
    }

  }

  public class TypeOfFile_D extends FileFilter
  {
    public boolean accept(File f)
    {
      if (f.isFile() && f.getName().toLowerCase().endsWith(".ini"))
      {
        return true;
      }
      return false;
    }

    /**
     * Text the chooser shows for this filter in its file type list.
     */
    public String getDescription()
    {
      return ".ini";
    }
  }

  public int getGroup()
  {
    return group;
  }

  public void setGroup(int group)
  {
    this.group = group;
  }

  public int getIndex()
  {
    return index;
  }

  public void setIndex(int index)
  {
    this.index = index;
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
