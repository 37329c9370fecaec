/*
 * Runs the EMV trade operator against a scripted kernel and a listener that answers every request
 * at once. The operator sends the AID and amount to the kernel, and passes kernel results out to
 * the listener as requests for application choice, cardholder verification and online
 * authorisation. Each answer resumes the kernel through continueTrade or secondIssuance. The
 * kernel notes each call as text, so the order of the whole flow can be checked as one string.
 */
package com.landicorp.android.landibandb3sdk.emv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.landicorp.android.landibandb3sdk.emv.bean.LDCandidateAID;
import com.landicorp.android.landibandb3sdk.emv.bean.LDCardHolderAuthenticationData;
import com.landicorp.android.landibandb3sdk.emv.bean.LDIssueData;
import com.landicorp.android.landibandb3sdk.emv.interfaces.LDEMVFlowListener;
import com.landicorp.android.landibandb3sdk.services.EMVTradeInterface;
import com.landicorp.util.ByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LDEMVTradeOperatorTest {

    /** A kernel that offers two applications and whose card wants its issuer; it notes each call. */
    private static class Kernel implements EMVTradeInterface {
        /**
         * Each entry is the call's name and argument; hex in the entries is lowercase, as
         * byteArray2HexString produces it, hence "aid a001".
         */
        final List<String> calls = new ArrayList<String>();
        /**
         * Counts continueTrade calls across the kernel's whole life; it is never reset, so a
         * second trade on the same kernel gets the second script.
         */
        int continued;

        /**
         * Notes the call, writes the hex answer into the caller's stream, and returns the given
         * result code.
         */
        private int answer(String call, ByteArrayOutputStream out, String hex, int result) {
            calls.add(call);
            byte[] bytes = ByteUtils.hexString2ByteArray(hex);
            out.write(bytes, 0, bytes.length);
            return result;
        }

        public int startTrade(int type, int amount, byte[] date, int forceOnline, ByteArrayOutputStream out) {
            // The answer holds two 4F entries, one per offered application (A001 and A002), with
            // result 0, after which the listener is asked to choose.
            return answer("start " + amount, out, "4F02A0014F02A002", 0);
        }

        public int continueTrade(int index, ByteArrayOutputStream out) {
            // The first call answers with the card's 5A, 5F24 and 9F34 data and result 2, which
            // leads to cardholder verification; every later call answers 9F270180 with result 1,
            // which leads to the online request.
            return continued++ == 0 ? answer("continue " + index, out, "5A0862258812345678FF5F24032812319F3403010002", 2)
                    : answer("continue " + index, out, "9F270180", 1);
        }

        public int secondIssuance(byte[] issueData, ByteArrayOutputStream out) {
            // The issuer data appears in the notes, and the answer becomes the trade data of the
            // success callback.
            return answer("issue " + ByteUtils.byteArray2HexString(issueData), out, "9F270140", 0);
        }

        public int getKernelVersionCode() {
            return 0;
        }

        public int getKernelVersion(int kernelType, ByteArrayOutputStream out) {
            return 0;
        }

        public int getTradeLog(ByteArrayOutputStream out) {
            return 0;
        }

        public int addAid(byte[] aid) {
            calls.add("aid " + ByteUtils.byteArray2HexString(aid));
            return 0;
        }

        public int addAidItem(byte[] aid, int partSelect) {
            return 0;
        }

        public int clearAid() {
            return 0;
        }

        public int addPuk(byte[] puk) {
            return 0;
        }

        public int clearPuk() {
            return 0;
        }

        public int getDolData(byte[] dol, ByteArrayOutputStream out) {
            return 0;
        }

        public int stop() {
            return 0;
        }
    }

    @Test
    public void aTradeGoesThroughChoiceVerificationAndTheIssuerToSuccess() throws Exception {
        Kernel kernel = new Kernel();
        final LDCardHolderAuthenticationData[] cardholder = new LDCardHolderAuthenticationData[1];
        final byte[][] field55 = new byte[1][];
        final Bundle[] result = new Bundle[1];
        final CountDownLatch ended = new CountDownLatch(1);
        // The operator is built on the kernel directly, so no band or service is needed.
        LDEMVTradeOperator operator = new LDEMVTradeOperator(kernel);
        operator.setAID("A001");
        operator.setAmount("100");
        operator.setEMVFlowListener(new LDEMVFlowListener() {
            @Override
            public void onEMVSuccess(Bundle data) {
                result[0] = data;
                ended.countDown();
            }

            @Override
            public void onEMVFailed(int code, String msg) {
                ended.countDown();
            }

            @Override
            public void onRequestOnlineAuthentication(byte[] data, CompleteOnlineAuthenticationListener listener) {
                field55[0] = data;
                LDIssueData issue = new LDIssueData();
                issue.setIssueData(ByteUtils.hexString2ByteArray("8A023030"));
                listener.onCompleteOnlineAuthentication(issue);
            }

            @Override
            public void onRequestSelectApplication(List<LDCandidateAID> candidates, CompleteSelectApplicationListener listener) {
                // Picks the second candidate, so the first continueTrade index must be 1.
                listener.onCompleteSelectionApplication(candidates.get(1));
            }

            @Override
            public void onRequestCardholderAuthentication(LDCardHolderAuthenticationData data,
                    CompleteCardholderAuthenticationListener listener) {
                cardholder[0] = data;
                // Completing verification resumes the kernel with index 0, which is the "continue
                // 0" in the expected notes.
                listener.onCompleteCardholderAuthentication();
            }
        });
        operator.start();

        assertTrue(ended.await(10, TimeUnit.SECONDS));
        // The AID goes to the kernel before the trade starts, then the amount as given, then the
        // two continues, and last the issuer data handed back by the online answer.
        assertEquals("[aid a001, start 100, continue 1, continue 0, issue 8a023030]", kernel.calls.toString());
        // The 5A value without its trailing FF padding.
        assertEquals("62258812345678", cardholder[0].getPan());
        assertEquals("281231", cardholder[0].getExpireDate());
        assertEquals(LDCardHolderAuthenticationData.AuthMethod.LD_CARDHOLDER_AUTH_METHOD_PIN, cardholder[0].getAuthMethod());
        // The bytes the kernel wrote on its second continue are passed unchanged as the online
        // request's data.
        assertArrayEquals(ByteUtils.hexString2ByteArray("9F270180"), field55[0]);
        // The kernel's answer to secondIssuance is what the success bundle carries under
        // KEY_EMV_TRADE_DATA.
        assertArrayEquals(ByteUtils.hexString2ByteArray("9F270140"), result[0].getByteArray(LDEMVTradeOperator.KEY_EMV_TRADE_DATA));
    }

    @Test
    public void aSecondTradeIsOfferedOnlyItsOwnApplications() throws Exception {
        Kernel kernel = new Kernel();
        final List<Integer> offered = new ArrayList<Integer>();
        // Held in an array so the anonymous listener sees the new latch once the first trade has
        // ended.
        final CountDownLatch[] ended = { new CountDownLatch(1) };
        LDEMVTradeOperator operator = new LDEMVTradeOperator(kernel);
        operator.setAID("A001");
        operator.setAmount("100");
        operator.setEMVFlowListener(new LDEMVFlowListener() {
            @Override
            public void onEMVSuccess(Bundle data) {
                ended[0].countDown();
            }

            @Override
            public void onEMVFailed(int code, String msg) {
                ended[0].countDown();
            }

            @Override
            public void onRequestOnlineAuthentication(byte[] data, CompleteOnlineAuthenticationListener listener) {
                LDIssueData issue = new LDIssueData();
                issue.setIssueData(ByteUtils.hexString2ByteArray("8A023030"));
                listener.onCompleteOnlineAuthentication(issue);
            }

            @Override
            public void onRequestSelectApplication(List<LDCandidateAID> candidates, CompleteSelectApplicationListener listener) {
                // Records how many candidates each trade offers.
                offered.add(candidates.size());
                listener.onCompleteSelectionApplication(candidates.get(0));
            }

            @Override
            public void onRequestCardholderAuthentication(LDCardHolderAuthenticationData data,
                    CompleteCardholderAuthenticationListener listener) {
                listener.onCompleteCardholderAuthentication();
            }
        });
        operator.start();
        assertTrue(ended[0].await(10, TimeUnit.SECONDS));
        ended[0] = new CountDownLatch(1);
        // Because the kernel's continue counter has gone past zero, this trade's first continue
        // goes straight to the online path, with no verification step.
        operator.start();
        assertTrue(ended[0].await(10, TimeUnit.SECONDS));
        // Each start answers with the same two entries, so [2, 2] shows that the second trade's
        // list does not carry the first trade's candidates.
        assertEquals("[2, 2]", offered.toString());
    }
}
