/*
 * Tracks permission to send Bluetooth LE writes under a credit scheme that the peer drives through
 * notifications. enableNotification must run first: it stores the BluetoothGatt and characteristic
 * that the send methods write through, and it turns on notifications by writing the descriptor.
 * handleNotification reads incoming bytes: a 0x00 0x24 message adds credit and sets the packet
 * size, and a 0x00 0x03 message resets both. Callers check hasCredit and getPacketSize before
 * sendData, which spends one credit per write, and all shared state is accessed under one lock
 * object.
 */
package com.landicorp.burst;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.UUID;

@SuppressLint("NewApi")
public class ReliableBurstData
{
    protected static final UUID descriptorUuid;
    
    static
    {
        descriptorUuid = parseUuid("");
    }
    
    /**
     * Expands a 4-character short UUID into a full UUID.
     * @param string - a string of exactly 4 characters, e.g. "1234".
     * @return The full UUID, or null if the string is not exactly 4 characters long.
     */
    protected static UUID parseUuid(String string) 
    {
        // String.matches must match the whole string, so only strings of exactly four characters
        // pass.
        if(!string.matches(".{4}"))
            return null;
        
        string = "0000"+string+"";
        
        return UUID.fromString(string);
    }

    /**
     * 当前允许发送数据包的最大长度
     */
    private volatile int packetSize = 20;

    /**
     * 当前允许发送数据的包总数,默认为0
     */
    private volatile int credit = 0;

    /**
     * 最后收到指令的增加的包数目。
     */
    private volatile int lastCreditAdd = 0;

    private BluetoothGatt gatt = null;

    /**
     * 写入用的characteristic
     */
    private BluetoothGattCharacteristic characteristic = null;

    /**
     * 用于注册notify用的descriptor
     */
    private BluetoothGattDescriptor descriptor = null;

    private WeakReference<Object> gattRef = new WeakReference<Object>(null);

    /**
     * 保护性锁
     */
    private Object lock = new Object();



    /**
     * 获得当前发送数据包的最大长度
     * @return 发送数据包的最大长度
     */
    public int getPacketSize()
    {
        synchronized (lock)
        {
            return packetSize;
        }
    }

    /**
     * 处理notify消息
     * @param characteristicData 收到的数据信息
     * @param start 开始
     * @param length 长度
     * @return 收到0x03：返回3 收到0x24(更新发送包大小)：返回4 无法识别的指令：返回0 -1： value==null -2：value长度不够 -3：无法解析的数据
     */
    public int handleNotification(byte[] characteristicData, int start, int length)
    {
        synchronized (lock)
        {
            if (characteristicData == null)
            {
                return -1;
            }

            // Rejects a range that runs past the end of the array before any byte is read.
            if(start+length > characteristicData.length)
            {
                return -2;
            }

            // The command needs at least two bytes.
            if(length < 2)
            {
                return -3;
            }


            //检查回复的指令是否是airpatch
            if ((characteristicData[start] == 0x00) && characteristicData[start + 1] == 0x03)
            {//停止充值
                Log.d("ReliableBurstData", "Recv 0x03");
                credit = 0;
                // The stop message sets credit to zero and the packet size back to 20, so
                // hasCredit returns false until the next start message.
                this.packetSize = 20;
                return 3;
            }
            else if ((characteristicData[start] == 0x00) && characteristicData[start + 1] == 0x24)
            {//启动充值
                Log.d("ReliableBurstData", "Recv 0x24");
                // The start message needs five bytes: the command pair, two size bytes and one
                // credit byte.
                if (length < 5)
                {
                    return -2;
                }

                // 16-bit packet size, high byte first
                this.packetSize = ((characteristicData[start + 2] << 8) & 0x0000FF00) | (characteristicData[start + 3] & 0x0000FF);
                this.packetSize &= 0x0000FFFF;
                // Example: size bytes 0x00 0xB7 read as 183, because the 0xFF masks keep the
                // signed byte 0xB7 from turning negative, and subtracting 3 gives 180. A result
                // below 20 is raised to 20.
                this.packetSize -= 3;
                if (this.packetSize < 20)
                {
                	this.packetSize = 20;
                }
                else
                {
                	// For the models matched by Build.MODEL below, the size stays at 20 even when
                	// the peer allows more.
                	Log.d("ReliableBurstData","phone model="+Build.MODEL);
                	if(Build.MODEL.equalsIgnoreCase("Redmi Note 2")||Build.MODEL.equalsIgnoreCase("Redmi Note 3")
                			||Build.MODEL.equalsIgnoreCase("")||Build.MODEL.equalsIgnoreCase("")
                			||Build.MODEL.equalsIgnoreCase(""))
                	{	
                		this.packetSize = 20;                		
                	}
                	
                }
                // The fifth byte is read unsigned, as 0 to 255, and added to any credit left over,
                // so credit builds up across start messages.
                lastCreditAdd = (characteristicData[start + 4] & 0x000000FF);
                credit += lastCreditAdd;
                Log.e("ReliableBurstData", " credit = " + credit + "| add = " + lastCreditAdd+""+packetSize);

                return 4;
            }

            return 0;
        }
    }

    /**
     * 对notify的描述符进行写操作，打开notify的监听
     * @param gatt gatt着个不解释
     * @param characteristic 需要写操作的characteristic
     * @return 成功：true 失败 返回false
     */
    public boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
        // gatt and characteristic are stored before any check, so they stay set even when a later
        // step fails and the method returns false.
        synchronized (lock)
        {
            //保存gatt
            this.gatt = gatt;
            this.characteristic = characteristic;

            //设置写模式
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            // A null descriptor from this lookup ends setup with false before notifications are
            // requested.
            this.descriptor = characteristic.getDescriptor(descriptorUuid);

            //判断descriptor是否为空
            if (this.descriptor == null)
            {
                Log.e("ReliableBurstData", "getDescriptor failure...");
                return false;
            }

            //打开监听
            if (!gatt.setCharacteristicNotification(characteristic, true))
            {
                Log.e("ReliableBurstData", "setCharacteristicNotification failure...");
                return false;
            }

            //设置描述符
            this.descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            //写描述信息
            if (!gatt.writeDescriptor(this.descriptor))
            {
                Log.e("ReliableBurstData", "setCharacteristicNotification failure...");
                return false;
            }

            return true;
        }
    }

    /**
     * 发送数据
     * @param value 发送的数据
     * @param characteristic  发送的gatt(与初始化时对应)
     * @return 写入成功 true 失败或未初始化 false
     */
    public boolean sendData(byte[] value, BluetoothGattCharacteristic characteristic)
    {
        boolean oK = false;

        synchronized (lock)
        {
            // The write happens only after enableNotification has stored a gatt, and the value
            // goes to the characteristic passed in, not the stored one.
            if (this.gatt != null)
            {
                // The credit is spent before the write whatever its result, and this method does
                // not check it, so callers rely on hasCredit.
                --this.credit;
                Log.w("ReliableBurstData", "after write credit = " + this.credit);
                characteristic.setValue(value);
                oK = this.gatt.writeCharacteristic(characteristic);
            }
        }
        return oK;
    }

    /**
     * 是否还有发送的权限
     * @return 有权限 true 无权限 false
     */
    public boolean hasCredit()
    {
        synchronized (lock)
        {
            return credit > 0;
        }
    }

    /**
     * Writes the single byte 0x03 to the stored characteristic through the stored gatt, so
     * enableNotification must have set both first.
     */
    public boolean sendAirpatchStop()
    {
        boolean ok = false;
        synchronized (lock)
        {
            characteristic.setValue(new byte[]{0x03});
            Log.d("ReliableBurstData", " ready to writeCharacteristic for airpatch 0x03");
            ok = gatt.writeCharacteristic(characteristic);
            if(!ok)
            {
                Log.e("ReliableBurstData", " writeCharacteristic airpatch 0x03 failure.");
            }
            else
            {
                Log.e("ReliableBurstData", " writeCharacteristic airpatch 0x03.");
            }
        }
        return ok;
    }


    /**
     * Same as sendAirpatchStop but writes 0x24, the same value that handleNotification reads as
     * the second byte of a start message.
     */
    public boolean sendAirpatchStart()
    {
        boolean ok = false;
        synchronized (lock)
        {
            characteristic.setValue(new byte[]{0x24});
            Log.d("ReliableBurstData", " ready to writeCharacteristic for airpatch 0x24");
            ok = gatt.writeCharacteristic(characteristic);
            if(!ok)
            {
                Log.e("ReliableBurstData", " writeCharacteristic for airpatch 0x24 failure.");
            }
            else
            {
                Log.e("ReliableBurstData", " writeCharacteristic for airpatch 0x24");
            }
        }

        return ok;
    }
}
