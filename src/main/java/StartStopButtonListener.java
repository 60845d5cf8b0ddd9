import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JOptionPane;

import jssc.SerialPortException;

/**
 * Reagiert auf den StartStopButton. Bei "START" wird geprüft, ob ein Port mehrfach gewählt wurde, danach werden die seriellen Schnittstellen angelegt und die
 * Panels gesperrt. Bei "STOP" werden die Schnittstellen wieder geschlossen und die Panels freigegeben.
 */
public class StartStopButtonListener implements ActionListener
{
  private GUI gui;

  public StartStopButtonListener(GUI gui)
  {
    setGui(gui); // GUI mitgeben, weil sie nicht Static ist.
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The button text is the state: "START" means ports are closed, "STOP" means they are open.
    if (gui.getStartStoppButton().getText().equals("START")) // wenn Button "START" gedrückt wurde 
    {
      ArrayList<String> doublePortSelected = new ArrayList<String>(); // Das Array mit den selektierten Comboboxen im Serial Panel wird zwischengespeichert ...

      for (int i = 0; i < gui.getSerialPanel().size(); i++) // hier werden alle Portnamen aus den Comboboxen ausgelesen
      {
        doublePortSelected.add(gui.getIndividualSerialPort().get(i).getComboBoxPort().getSelectedItem().toString());
      }

      HashSet<String> set = new HashSet<String>(doublePortSelected); // erstelle eine Duplikatfreie ArrayList
      ArrayList<String> result = new ArrayList<String>(set);

      // A smaller set than list means the same port name was chosen twice; nothing is opened then.
      if (result.size() != doublePortSelected.size()) // ein COM-Port wurde mehrfach gewählt
      {
        JOptionPane.showMessageDialog(gui.getHauptFenster(), "COM-ports were occupied several times!!");
        gui.getStartStoppButton().setSelected(false);
        
        return;
      }

      // Old objects and their error flags are dropped before the new ones are built.
      gui.getSchnittStellenKLasse().clear(); // alte Schnittstellen verwerfen, bevor die selektierten neu gebaut werden
      gui.getNewSchnittstellenKlasseError().clear();

      boolean errorCheck = false; // Flagen, ob es Fehler bgi de Umsetzung gibt.

      
      /*
       * anlegen der seriellen Ports im Hintergrund.
      */ 
      gui.schnittstellenAnlegen();

      
      // Any single true entry aborts the switch to running state; the ports that did open are
      // closed again then.
      for (int i = 0; i < gui.getNewSchnittstellenKlasseError().size(); i++)
      {
        if (gui.getNewSchnittstellenKlasseError().get(i) == true)
        {
          errorCheck = true;
        }
      }

      if (errorCheck == false)
      {
        gui.getStartStoppButton().setText("STOP");
        gui.getStartStoppButton().setSelected(true);
        gui.disableMenuColumn("COM-Ports");
        for (int i = 0; i < gui.getSerialPanel().size(); i++)
        {
          gui.setPanelEnabled(gui.getSerialPanel().get(i), false); // Panels sperren, solange die Ports offen sind
        }
          
      }
      else
      {
        for (int i = 0; i < gui.getSchnittStellenKLasse().size(); i++)
        {
          try
          {
            gui.getSchnittStellenKLasse().get(i).getSerielleSchnittstelle().closePort(); // a port that did not open throws and is skipped
          }
          catch (SerialPortException e1)
          {
          }
        }
        gui.getStartStoppButton().setSelected(false);
      }
    }

    else if (gui.getStartStoppButton().getText().equals("STOP"))
    {
      // Closes from the end of the list, one per panel; a failed close skips the remove, and the
      // clear below drops the rest anyway.
      for (int i = 0; i < gui.getSerialPanel().size(); i++)
      {
        gui.setPanelEnabled(gui.getSerialPanel().get(i), true);
        try
        {
          gui.getSchnittStellenKLasse().get(gui.getSchnittStellenKLasse().size() - 1).getSerielleSchnittstelle().closePort();
          gui.getSchnittStellenKLasse().remove(gui.getSchnittStellenKLasse().size() - 1);
        }
        catch (SerialPortException e1)
        {
        }
      }
      gui.getSchnittStellenKLasse().clear();
      gui.getStartStoppButton().setText("START");
      gui.getStartStoppButton().setSelected(false);
      gui.enableMenuColumn("COM-Ports");
    }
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
