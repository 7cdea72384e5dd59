/*
 * Drives the map delegate proxies and stubs through real Binder transactions under Robolectric.
 * Remote plays the far side of each interface: it enforces the interface token, logs every
 * transaction code in order, keeps a copy of each call's arguments, and answers an even code by
 * echoing the arguments of the code just below it, so a setter followed by its getter round-trips
 * a value. Each test calls proxy methods, checks what comes back, then compares the full list of
 * codes, which pins every method to its transaction code.
 */
package maps.delegates;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Tile;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import maps.wrapper.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyStubTest {
    /**
     * Remote appends the interface name and "Delegate", so "Circle" gives the token ending in
     * ICircleDelegate, which the proxy must write for enforceInterface to pass.
     */
    private static final String PREFIX = "com.google.android.gms.maps.model.internal.I";

    /**
     * The remote side: checks the token, records the codes and keeps each call's arguments. A getter
     * (even code) gets what the code before it was sent (a setter's value, read back); other calls
     * get {@code answer}.
     */
    static final class Remote extends Binder {
        final List<Integer> codes = new ArrayList<>();
        final Map<Integer, Parcel> sent = new HashMap<>();
        final String descriptor;
        Consumer<Parcel> answer = reply -> { };

        Remote(String name) {
            descriptor = PREFIX + name + "Delegate";
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Throws if the proxy wrote another token, failing the test; it also moves past the
            // token, so the copy below holds only the arguments.
            data.enforceInterface(descriptor);
            codes.add(code);
            Parcel args = Parcel.obtain();
            args.appendFrom(data, data.dataPosition(), data.dataAvail());
            args.setDataPosition(0);
            sent.put(code, args);
            reply.writeNoException();
            Parcel setter = sent.get(code - 1);
            // For example, Circle's setRadius(2.5) is code 5 and getRadius is code 6, so
            // getRadius's reply is the stored 2.5. An even code whose odd neighbour was never sent
            // gets answer instead.
            if (code % 2 == 0 && setter != null) {
                reply.appendFrom(setter, 0, setter.dataSize());
            } else {
                answer.accept(reply);
            }
            return true;
        }
    }

    static final class Tiles extends TileProviderStub {
        @Override
        public Tile getTile(int x, int y, int zoom) {
            // Width and height echo x and y and the single data byte is the zoom, so a caller can
            // check that each argument arrived; a negative zoom gives no tile.
            return zoom < 0 ? null : new Tile(x, y, new byte[] {(byte) zoom});
        }
    }

    /**
     * Gives an in-process binder to pass through parcels; ObjectWrapper.Stub.asInterface hands
     * back this same object for it.
     */
    private final ObjectWrapper wrapper = new ObjectWrapper.Stub() { };
    private final LatLng here = new LatLng(1, 2);

    @Test
    public void tileProviderProxyGetsTileFromStub() {
        // The proxy wraps the local Tiles binder, so getTile makes a real transact into
        // TileProviderStub and back.
        Tile tile = new TileProviderProxy(new Tiles()).getTile(256, 512, 7);
        assertEquals(256, tile.width);
        assertEquals(512, tile.height);
        assertArrayEquals(new byte[] {7}, tile.data);
    }

    @Test
    public void asInterfaceKeepsLocalObjectsAndWrapsOthers() {
        Tiles tiles = new Tiles();
        // A local stub comes back as is, a bare Binder with no attached interface is wrapped in a
        // proxy, and null stays null.
        assertSame(tiles, TileProviderStub.asInterface(tiles));
        assertSame(TileProviderProxy.class, TileProviderStub.asInterface(new Binder()).getClass());
        assertNull(TileProviderStub.asInterface(null));
        assertSame(wrapper, ObjectWrapper.Stub.asInterface(wrapper.asBinder()));
        Binder binder = new Binder();
        // A reflection proxy that implements the delegate interface; attached below under its
        // token, queryLocalInterface finds it, so asInterface returns it unwrapped.
        IInterface local = (IInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {GroundOverlayDelegate.class}, (self, method, args) -> null);
        IInterface polygon = (IInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PolygonDelegate.class}, (self, method, args) -> null);
        binder.attachInterface(local, PREFIX + "GroundOverlayDelegate");
        assertSame(local, GroundOverlayStub.asInterface(binder));
        assertSame(GroundOverlayProxy.class, GroundOverlayStub.asInterface(new Binder()).getClass());
        assertNull(GroundOverlayStub.asInterface(null));
        binder.attachInterface(polygon, PREFIX + "PolygonDelegate");
        assertSame(polygon, PolygonStub.asInterface(binder));
        assertNull(PolygonStub.asInterface(null));
    }

    /** getId, getPriority and equalsRemote (sending the other's binder) return the remote's answers. */
    private void idPriorityEquals(Remote r, Supplier<String> id, IntSupplier priority, Predicate<IBinder> equals) {
        // getId is code 2, and each test calls remove (code 1) last, so no setter copy exists yet
        // and this answer is what getId reads.
        r.answer = p -> p.writeString("id");
        assertEquals("id", id.get());
        r.answer = p -> p.writeInt(3);
        assertEquals(3, priority.getAsInt());
        // getPriority runs before equalsRemote's odd code is sent, so both get the answer;
        // equalsRemote reads the leftover int 3 as true.
        assertTrue(equals.test(wrapper.asBinder()));
        // The third logged code is equalsRemote's; its arguments carry the other object's binder.
        assertSame(wrapper.asBinder(), r.sent.get(r.codes.get(2)).readStrongBinder());
    }

    @Test
    public void circleProxyCodesAndArguments() throws Exception {
        Remote r = new Remote("Circle");
        CircleProxy c = new CircleProxy(r);
        idPriorityEquals(r, c::getId, c::getPriority, b -> c.equalsRemote(new CircleProxy(b)));
        c.setCenter(here); c.setRadius(2.5); c.setZIndex(4); c.setStrokeColor(5); c.setFillColor(6);
        c.setStrokeWidth(7); c.setVisible(true); c.setClickable(true); c.setUserData(wrapper);
        c.setStrokePattern(asList(new PatternItem(1, 8f)));
        // The expected values are boxed by type, so a getter returning another primitive type
        // fails the equality (4f, not 4); longitude 2.0 comes from here.
        assertArrayEquals(new Object[] {2.0, 2.5, 4f, 5, 6, 7f, true, true, wrapper, 8f},
                new Object[] {c.getCenter().longitude, c.getRadius(), c.getZIndex(), c.getStrokeColor(),
                        c.getFillColor(), c.getStrokeWidth(), c.isVisible(), c.isClickable(), c.getUserData(),
                        c.getStrokePattern().get(0).length});
        c.remove();
        // Each getter is one above its setter; the first three codes are getId, getPriority and
        // equalsRemote, and remove is 1.
        assertEquals(asList(2, 18, 17, 3, 5, 7, 9, 11, 13, 15, 19, 23, 21, 4, 6, 8, 10, 12, 14, 16, 20, 24, 22, 1),
                r.codes);
    }

    @Test
    public void polygonProxyCodesAndArguments() throws Exception {
        Remote r = new Remote("Polygon");
        PolygonDelegate p = PolygonStub.asInterface(r);
        idPriorityEquals(r, p::getId, p::getPriority, b -> p.equalsRemote(PolygonStub.asInterface(b)));
        p.setPoints(asList(here, here)); p.setHoles(asList(asList(here))); p.setZIndex(4); p.setStrokeColor(5);
        p.setFillColor(6); p.setStrokeWidth(7); p.setVisible(true); p.setClickable(true); p.setGeodesic(true);
        p.setStrokeJointType(2); p.setStrokePattern(asList(new PatternItem(1, 8f))); p.setUserData(wrapper);
        // getHoles comes back as a raw list of lists; the hole's only point has latitude 1.0, and
        // the pattern type is the PatternItem's 1.
        assertArrayEquals(new Object[] {2, 1.0, 4f, 5, 6, 7f, true, true, true, 2, 1, wrapper},
                new Object[] {p.getPoints().size(), ((LatLng) ((List) p.getHoles().get(0)).get(0)).latitude,
                        p.getZIndex(), p.getStrokeColor(), p.getFillColor(), p.getStrokeWidth(), p.isVisible(),
                        p.isClickable(), p.isGeodesic(), p.getStrokeJointType(), p.getStrokePattern().get(0).type,
                        p.getUserData()});
        p.remove();
        assertEquals(asList(2, 20, 19, 3, 5, 7, 9, 11, 13, 15, 17, 21, 23, 25, 27,
                4, 6, 8, 10, 12, 14, 16, 18, 22, 24, 26, 28, 1), r.codes);
    }

    @Test
    public void groundOverlayProxyCodesAndArguments() throws Exception {
        Remote r = new Remote("GroundOverlay");
        GroundOverlayProxy g = new GroundOverlayProxy(r);
        idPriorityEquals(r, g::getId, g::getPriority, b -> g.equalsRemote(new GroundOverlayProxy(b)));
        // getHeight is code 8 and runs before setDimensions sends 7, so it reads this answer, 9,
        // not an echo.
        r.answer = p -> p.writeFloat(9);
        assertEquals(9, g.getHeight(), 0);
        g.setDimensions(10, 20);
        // setDimensions sends width, then height; each read moves the parcel on, so the second
        // read gives 20.
        assertEquals(10, r.sent.get(7).readFloat(), 0);
        assertEquals(20, r.sent.get(7).readFloat(), 0);
        g.setImage(wrapper);
        assertSame(wrapper.asBinder(), r.sent.get(25).readStrongBinder());
        g.setPosition(here); g.setWidth(4); g.setBounds(new LatLngBounds(here, new LatLng(5, 6))); g.setBearing(7);
        g.setZIndex(8); g.setVisible(true); g.setTransparency(0.5f); g.setClickable(true); g.setUserData(wrapper);
        assertArrayEquals(new Object[] {2.0, 4f, 6.0, 7f, 8f, true, 0.5f, true, wrapper},
                new Object[] {g.getPosition().longitude, g.getWidth(), g.getBounds().northeast.longitude,
                        g.getBearing(), g.getZIndex(), g.isVisible(), g.getTransparency(), g.isClickable(),
                        g.getUserData()});
        g.remove();
        assertEquals(asList(2, 20, 19, 8, 7, 25, 3, 5, 9, 11, 13, 15, 17, 21, 23, 4, 6, 10, 12, 14, 16, 18, 22, 24, 1),
                r.codes);
    }

    @Test
    public void bitmapDescriptorFactoryProxyCodesAndArguments() {
        Remote r = new Remote("BitmapDescriptorFactory");
        BitmapDescriptorFactoryProxy f = new BitmapDescriptorFactoryProxy(r);
        // Every factory call gets the wrapper's binder back, and it must come back as the very
        // wrapper object, since an anonymous stub's equals is identity.
        r.answer = p -> p.writeStrongBinder(wrapper.asBinder());
        // Even codes first, so that none is answered with the arguments of the code before it.
        assertArrayEquals(new Object[] {wrapper, wrapper, wrapper, wrapper, wrapper, wrapper, wrapper},
                new Object[] {f.fromFile("file"), f.defaultMarker(),
                        f.fromBitmap(Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888)), f.fromResource(11),
                        f.fromAsset("asset"), f.fromHue(30), f.fromPath("path")});
        assertEquals(asList(2, 4, 6, 1, 3, 5, 7), r.codes);
        // The order of reads matters: sent[6] first gives the int 1 that AIDL writes ahead of a
        // non-null Parcelable, then the Bitmap, 3 pixels wide; fromHue's 30 arrives as a float.
        assertArrayEquals(new Object[] {11, "file", "asset", 30f, 1, 3, "path"},
                new Object[] {r.sent.get(1).readInt(), r.sent.get(2).readString(), r.sent.get(3).readString(),
                        r.sent.get(5).readFloat(), r.sent.get(6).readInt(),
                        Bitmap.CREATOR.createFromParcel(r.sent.get(6)).getWidth(), r.sent.get(7).readString()});
    }

    @Test
    public void nullValuesComeBackAsNull() throws Exception {
        CircleProxy c = new CircleProxy(new Remote("Circle"));
        // Each setter sends a null, and the getter with the next code echoes that parcel, so null
        // has to survive each encoding.
        c.setCenter(null);
        c.setStrokePattern(null);
        c.setUserData(null);
        PolygonDelegate p = PolygonStub.asInterface(new Remote("Polygon"));
        p.setPoints(null);
        p.setHoles(null);
        assertArrayEquals(new Object[5], new Object[] {c.getCenter(), c.getStrokePattern(), c.getUserData(),
                p.getPoints(), p.getHoles()});
        // Tiles gives no tile for a negative zoom, and the proxy passes that on as null.
        assertNull(new TileProviderProxy(new Tiles()).getTile(1, 2, -1));
    }

    @Test
    public void tileProviderStubAnswersFalseToUnknownCode() throws Exception {
        Parcel data = Parcel.obtain();
        // The token is correct, so the false result comes only from code 2 not being handled by
        // the stub.
        data.writeInterfaceToken(PREFIX + "TileProviderDelegate");
        assertFalse(new Tiles().transact(2, data, Parcel.obtain(), 0));
    }
}
