package cpw.mods.fml.common.network.simpleimpl;

/** Stand-in for FML 1.7.10 (not Forge's code): handles a received message; a returned one goes back. */
public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {

    REPLY onMessage(REQ message, MessageContext ctx);
}
