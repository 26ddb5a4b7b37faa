/*
 * Wraps a jssc serial port for a configured printer: the constructor binds the port name,
 * setParams copies baud rate, data bits, stop bits and parity from the configuration, and each
 * write method passes bytes or text straight to jssc and returns its result. jssc expects openPort
 * before setParams or any write, and closePort when finished.
 */
package com.talnerix.epsi.service.serial;

import com.talnerix.epsi.service.config.SerialPrinterConfiguration;

import jssc.SerialPort;

public class SerialDevice {
    private String port;
    private int baudRate;
    
    private int dataBits;
    
    private int stopBits;
    
    private int parity;
    
    private SerialPort sp;
    
    /**
     * Rejects a null configuration. Only the port name is read here, so the line settings stay
     * zero until setParams runs.
     */
    public SerialDevice(SerialPrinterConfiguration conf){
        if(conf == null) {
            throw new RuntimeException("SerialPrinterConfiguration not provided!");
        }
        port = conf.getPort().toString();
        sp = new SerialPort(port);
    }
    
    public boolean openPort() throws Exception{
        return sp.openPort();
    }
    
    public boolean closePort() throws Exception{
        return sp.closePort();
    }
    
    public boolean setParams(SerialPrinterConfiguration conf) throws Exception{
        if(conf == null) {
            throw new RuntimeException("SerialPrinterConfiguration not provided!");
        }
        baudRate = conf.getBaudRate().toInt();
        dataBits = conf.getDataBits().toInt();
        stopBits = conf.getStopBits().toInt();
        parity = conf.getParity().toInt();
        // Values are cached in the fields, then sent through the int overload.
        return setParams(baudRate, dataBits, stopBits, parity);
    }

    public boolean setParams(int baudRate, int dataBits, int stopBits, int parity) throws Exception{
        return sp.setParams(baudRate,dataBits,stopBits,parity);
    }
    
    public boolean writeBytes(byte[] buffer) throws Exception{
        return sp.writeBytes(buffer);
    }
    
    public boolean writeByte(byte singleByte) throws Exception{
        return sp.writeByte(singleByte);
    }
    
    public boolean writeString(String string) throws Exception{
        return sp.writeString(string);
    }
    
    
}
