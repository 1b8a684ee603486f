/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.zendevo.kaijiang.service;
public interface IWsService extends android.os.IInterface
{
  /** Default implementation for IWsService. */
  public static class Default implements com.zendevo.kaijiang.service.IWsService
  {
    /**
     * No binder stands behind this default, so asBinder returns null.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.zendevo.kaijiang.service.IWsService
  {
    /**
     * Names the interface in every transaction; both sides must use the same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.zendevo.kaijiang.service.IWsService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process returns
      // it.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.zendevo.kaijiang.service.IWsService interface,
     * generating a proxy if needed.
     */
    public static com.zendevo.kaijiang.service.IWsService asInterface(android.os.IBinder obj)
    {
      // A null binder gives null, not a proxy.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.zendevo.kaijiang.service.IWsService))) {
        // In the same process the local object is used directly, with no parceling.
        return ((com.zendevo.kaijiang.service.IWsService)iin);
      }
      // For another process, calls go through a Proxy around the remote binder.
      return new com.zendevo.kaijiang.service.IWsService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // The only handled code answers the descriptor query. The interface declares no methods,
        // so every other code goes to Binder's default handling.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.zendevo.kaijiang.service.IWsService
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      /**
       * Shared fallback implementation, set through Stub.setDefaultImpl.
       */
      public static com.zendevo.kaijiang.service.IWsService sDefaultImpl;
    }
    public static boolean setDefaultImpl(com.zendevo.kaijiang.service.IWsService impl) {
      // Accepts only the first non-null implementation; later calls return false and change
      // nothing.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.zendevo.kaijiang.service.IWsService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
}
