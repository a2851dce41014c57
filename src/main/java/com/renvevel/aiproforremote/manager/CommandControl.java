/*
 * Serialises outgoing socket commands so that only one is in flight at a time. addCommand queues a
 * message code with its command string and starts sending if idle. sendCommand posts the head of
 * the queue through CommandSocket and sets msgSending. dealCommand drops that head and clears the
 * flag, but does not send the next entry. A caller must then call sendCommand or addCommand again
 * to drain the queue.
 */
package com.renvevel.aiproforremote.manager;

import com.renvevel.aiproforremote.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Semaphore;

public class CommandControl
{
  private static final String KEY_STRING = "key_string";
  private static final String KEY_MSG = "key_msg";
  private static final int NUM_ZERO = 0;
  
  private Timer timerToLinkTimer;
  /**
   * addCommand, dealCommand and sendCommand guard the list with this static lock.
   */
  public static Object lock = new Object();
  public Semaphore semaphore = new Semaphore(1);
  boolean msgSending = false;
  /**
   * Each entry holds the message code under key_msg and the command under key_string. Index 0 is
   * the command currently sent. getCommandList returns this list itself, not a copy.
   */
  public ArrayList<HashMap<String, Object>> commandList =
      new ArrayList<HashMap<String, Object>>();
  
  private CommandControl()
  {
  }
  
  public List<HashMap<String, Object>> getCommandList()
  {
    return this.commandList;
  }
  
  public void resetMsgSending()
  {
    this.msgSending = false;
  }
  
  public boolean getMsgSending(){
    return this.msgSending;
  }
  
  public static CommandControl getInstance()
  {
    // The holder class is initialised on the first call, which creates the single instance lazily
    // without extra locking.
    return CommandControlProduce.instance;
  }
  
  static class CommandControlProduce
  {
    public static CommandControl instance = new CommandControl();
  }
  
  public void Logd(String strMsg)
  {
    Application.Logd(getClass().getCanonicalName(), strMsg);
  }
  
  public void addCommand(int msg, String command)
  {
    synchronized (lock)
    {
      Logd("15022816 - addCommand - msg = " + msg + ",command:" + command + ",commandList.size()" + commandList.size());
      if (!commandList.isEmpty())
      {
        Logd("after addCommand Logd but before add commandt to list "
            + commandList.get(0).get(KEY_STRING).toString());
      }
      
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put(KEY_MSG, msg);
      map.put(KEY_STRING, command);
      // these message codes are queued even when the same command is already pending
      if (!commandList.contains(map)
          || 769 == msg
          || 514 == msg || 260 == msg)
      {
        commandList.add(map);
      }
      
      if (!msgSending)
      {
        sendCommand();
      }
    }
  }
  
  public void dealCommand()
  {
    synchronized(lock){
    // The size check lets an empty queue still clear msgSending without throwing.
    if (commandList.size() != NUM_ZERO)
    {
      commandList.remove(NUM_ZERO);
    }
    resetMsgSending();
    }
  }
  
  public void sendCommand()
  {
    synchronized(lock){
    Logd("150328 -- sendCommand -- msgSending = " + msgSending
        + " commandList.isEmpty() = " + commandList.isEmpty()
        + " comandList's size = "+commandList.size()); 
    // The msgSending check keeps a second command from being posted before dealCommand releases
    // the current one.
    if (!msgSending
        && !commandList.isEmpty())
    {
      msgSending = true;
      if (commandList.size() > NUM_ZERO){
        CommandSocket.getInstance().postCommand((String) commandList.get(NUM_ZERO).get(KEY_STRING));      
      }
    }
    }
  }
  
  public void sendCommandLinkTimer()
  {
  }
  
  public void deleteCommandLinkTimer()
  {
    // Cancelling and nulling the timer lets repeated calls do nothing safely.
    if (timerToLinkTimer != null)
    {
      timerToLinkTimer.cancel();
      timerToLinkTimer = null;
    }
  }
}
