import java.awt.Color;

import javax.swing.JOptionPane;

import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

public class serialEventListener implements SerialPortEventListener{
  private int schnittStellenNummer;
  private  GUI gui;

  public serialEventListener(int _schnittStellenNummer, GUI _gui){
    setGui(_gui);
    setSchnittStellenNummer(_schnittStellenNummer);
  }
  public void serialEvent(SerialPortEvent event) {

    // Only RXCHAR events with a positive byte count are handled; other event types and empty
    // notifications are ignored.
    if(event.isRXCHAR() && event.getEventValue() > 0){
      // The LED blink runs on its own thread so the 100 ms pause does not delay reading in the
      // event callback.
      new Thread(){
        @Override
        public void run() {
          // get rx Led
          gui.getIndividualSerialPort().get(schnittStellenNummer).getLedrx().setBackground(Color.RED);
          gui.sleepThread(100);
          gui.getIndividualSerialPort().get(schnittStellenNummer).getLedrx().setBackground(Color.WHITE);
        }
      }.start();
      try {
        // readBytes returns whatever is buffered now, so its length may differ from the event's
        // byte count.
        byte[] c = gui.getSchnittStellenKLasse().get(schnittStellenNummer).getSerielleSchnittstelle().readBytes();

        // forward the received bytes unchanged to every other port whose channel is set to RX;
        // while START still builds the ports, only those already built are in the list
        for(int i=0; i < gui.getSchnittStellenKLasse().size(); i++) {
          // The receiving port is skipped so data is never echoed back to its source.
          if (schnittStellenNummer != i){
            // RX im Combobox
              if (gui.getIndividualSerialPort().get(i).getComboBoxCanal().getSelectedItem().toString().
                  contains("RX")){
                // A port that fails is reported, and the others still get the bytes.
                try {
                  gui.getSchnittStellenKLasse().get(i).getSerielleSchnittstelle().writeBytes(c);
                }
                catch (SerialPortException ex) {
                  JOptionPane.showMessageDialog(gui.getHauptFenster(), "[1] Data could not be sent to port " + ex.getPortName() + "!");
                }
            }
         }
        }
        //get TX Led
        new Thread(){
          @Override
          public void run() {
            // Port LEDs blink one after another, so with several RX ports the last one lights
            // about 100 ms per earlier port later.
            for(int i=0; i < gui.getSerialPanel().size(); i++) {
              if (schnittStellenNummer != i){
                // RX im Combobox
                if (gui.getIndividualSerialPort().get(i).getComboBoxCanal().getSelectedItem().toString().
                             contains("RX")){

                  gui.getIndividualSerialPort().get(i).getLedtx().setBackground(Color.GREEN);
                  gui.sleepThread(100);
                  gui.getIndividualSerialPort().get(i).getLedtx().setBackground(Color.WHITE);
                }
              }

            }
          }
        }.start();
      }
    catch (SerialPortException ex) {
      JOptionPane.showMessageDialog(gui.getHauptFenster(), "[2] Data could not be read from port " + ex.getPortName() + "!");
    }
    }
  }
  public int getSchnittStellenNummer() {
    return schnittStellenNummer;
  }

  public void setSchnittStellenNummer(int schnittStellenNummer) {
    this.schnittStellenNummer = schnittStellenNummer;
  }
  public GUI getGui() {
    return gui;
  }

  public void setGui(GUI gui) {
    this.gui = gui;
  }
}
