package com.landicorp.android.landibandb3sdk.unionpay;

import android.os.RemoteException;

import com.landicorp.android.landibandb3sdk.openmobileapi.Channel;
import com.landicorp.android.landibandb3sdk.openmobileapi.Reader;
import com.landicorp.android.landibandb3sdk.openmobileapi.Session;
import com.landicorp.util.ByteUtils;

import java.io.IOException;

public class LDUnionPayServiceAPI {

	private final static String TAG = LDUnionPayServiceAPI.class.getSimpleName();

	private String constantMark = "1812";				//常量标识
	private String protocolVersionNo = "0105"; 			//协议版本号
	private String reserved = null;
	private String cosInfo = "0001";					//芯片COS信息
	private String hardwareFlag = "03020000";			//硬件配置标识
	private String carrierIssuer = "4C616B616C61";		//运营商发行方
	private String securityCarrierType = "424C57";
	private String businessModel = "01";				//业务实现模式
	private String seManufacturer = "03";				//SE厂商
	private String batchNum ;
	private String seId;
	
	private String btcInfo;
	private Channel logicalChannel;
	private Session session;

	/**
	 * Close the session and the logical channel of reader
	 *
	 * @return successful return true，else return false
	 */
	public boolean closeLogicChannel() {
		 boolean value=false;
		 try{
		 // The session is closed before the channel. If a close throws, the method returns false
		 // and that field keeps its old value.
		 if(null!=session){
			 session.close();
			  session = null;
		 }
		 if(null!=logicalChannel){
			 logicalChannel.close();
			 logicalChannel=null;
		 }
		value=true;
		 }
		 catch(Exception ex){
			// failure is reported through the return value
		 }
		return value;
	 }

	/** 
	 * Returns the BTC info built by init()
	 * @return BTC info string, or null if not built yet
	 * @throws RemoteException remoteException
	 */
	public String getBTCInfo() throws RemoteException
	{
		return btcInfo;
	}
	
	/** 
	 * 读取CPLC信息
	 * 
	 * @param readers connected reader; the first one is used
	 * @return returns the CPLC hex string upon success, otherwise returns null
	 * @throws RemoteException remoteException
	 */
	public String getCPLCInfo(Reader[] readers) throws RemoteException
	{
		String value=null;
		 // An empty readers array gives null. Only the first reader is used.
		 if(readers.length>=1)
		 {
			Reader selectedReader=readers[0];
			Session sess=null;
			Channel basicChannel=null;
			try{
				sess = selectedReader.openSession();
				if(null!=sess){
					basicChannel = sess.openLogicalChannel(null);
					if(null != basicChannel){
						byte[] apdu = { (byte)0x80, (byte)0xCA, (byte)0x9F, (byte)0x7F, (byte)0x00 };
						byte[] result=basicChannel.transmit(apdu);
						if(null!=result && result.length!=0){
							// The reply must be longer than 5 bytes. For example, a 10-byte reply
							// yields 5 bytes, copied from index 3 on.
							if(result.length>5){
								// strip the 3-byte header and the 2-byte status word
								byte[] valput = new byte[result.length -5];
								System.arraycopy(result, 3, valput, 0, result.length-5); 
								value=ByteUtils.byteArray2HexString(valput);
							}
						}
					}
				}
			}
			catch(Throwable ex){
				// errors yield a null result
			}
			finally{
				if(null!=basicChannel){
					basicChannel.close();
				}
				if(null!=sess){
					sess.close();
				}
			}
		 }
		 return value;
	}
	
	/**
	 * init btcinfo
	 * @return successful return 0, otherwise return -1
	 * @throws RemoteException remoteException
	 */
	public int init() throws RemoteException{
		int value=-1;
		// Without setBTCInfo(), batchNum is null and -1 is returned. A null seId would throw
		// NullPointerException at the length check.
		if(null!=batchNum){
			StringBuffer btcInfoBuf=new StringBuffer();
			btcInfoBuf.append(constantMark)
			.append(protocolVersionNo)
			.append("02")
			.append(batchNum);
			
			String uUid = seId;
			if(uUid.length()>=20){
				// Takes the char at index 9 and the chars at 12 to 18. For seId
				// "ABCDEFGHIJKLMNOPQRST" this gives "JMNOPQRS".
				String partThree = uUid.substring(9, 10) + uUid.substring(12, 19);
				btcInfoBuf.append(partThree)
				.append(cosInfo)
				.append(hardwareFlag)
				.append(carrierIssuer)
				.append(securityCarrierType)
				.append(businessModel)
				.append(seManufacturer);
				btcInfo=btcInfoBuf.toString();
				value=0;
			}
		}
		return value;
	}
	
	/**
	 * @param readers reader list
	 * @param selectAid select aid
	 * @return logical channel
	 */
	public Channel openLogicChannel(Reader[] readers, byte[] selectAid) {

		Channel readlogicChannel = null;

		if(readers.length>=1){
			Reader selectedReader=readers[0];
			// Any earlier session is closed and both fields are cleared before a new one opens.
			if (null != session) {
				session.close();
				session = null;
				logicalChannel = null;
			}

			try {
				session = selectedReader.openSession();
				logicalChannel = session.openLogicalChannel(selectAid);
				readlogicChannel = logicalChannel;
			} catch (IOException e) {
				if (null != session) {
					session.close();
					session = null;
					logicalChannel = null;
				}
			}
			catch (RuntimeException e) {
				if (null != session) {
					session.close();
					session = null;
					logicalChannel = null;
				}
				throw e;
			}
		}
		return readlogicChannel;
	}
	
	/**
	 *
	 * @param btcInfo  The value set。This method is invoked before init method.
	 */
	public void setBTCInfo(BTCInfo btcInfo){
		// Overwrites every default field. batchNum and seId are set only here, so init() depends
		// on this call.
		constantMark=btcInfo.getConstantMark();
		protocolVersionNo=btcInfo.getProtocalVersionNo();
		cosInfo=btcInfo.getCosInfo();
		hardwareFlag=btcInfo.getHardwareConfigurationFlag();
		carrierIssuer=btcInfo.getCarrierIssuer();
		securityCarrierType=btcInfo.getSecurityCarrierType();
		businessModel=btcInfo.getBusinessImplementationModel();
		seManufacturer=btcInfo.getSEManufacturer();
		batchNum=btcInfo.getBatchNum();
		seId=btcInfo.getSeId();
	}
}
