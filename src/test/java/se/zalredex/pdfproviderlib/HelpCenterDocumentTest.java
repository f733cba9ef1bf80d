/*
 * Round-trips one HelpCenterDocument through an Android Parcel under Robolectric and checks that
 * each of its five fields comes back with the value it was built with.
 */
package se.zalredex.pdfproviderlib;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterDocumentTest {

    @Test
    public void parcelKeepsAllFields() {
        Parcel parcel = Parcel.obtain();
        new HelpCenterDocument("Guide", "How to", "content://a/guide.pdf",
                HelpCenterDocument.Type.NEW, 7).writeToParcel(parcel, 0);
        // Writing leaves the read position at the end of the data, so it must be rewound to zero
        // before createFromParcel, or the read would start past everything written.
        parcel.setDataPosition(0);
        HelpCenterDocument copy = HelpCenterDocument.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Guide", copy.title);
        assertEquals("How to", copy.description);
        assertEquals("content://a/guide.pdf", copy.uri);
        assertEquals(HelpCenterDocument.Type.NEW, copy.type);
        assertEquals(7, copy.version);
    }
}
