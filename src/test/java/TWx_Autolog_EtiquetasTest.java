/*
 * Runs the applet's init while a Swing timer plays the user, then checks either the bytes that a
 * loopback listener on port 9100 receives or the last dialog message. The timer calls responder on
 * every window, and responder records dialog text in the shared mensagem field that carregar
 * returns.
 */
import static org.junit.Assert.assertEquals;

import java.awt.*;
import java.io.DataInputStream;
import java.net.*;

import javax.swing.*;

import org.junit.Test;

public class TWx_Autolog_EtiquetasTest {

    /**
     * Each showing JOptionPane found overwrites this, so only the latest message survives.
     */
    private String mensagem;

    // Loads the applet as a page would, while the user asks for 2 copies and clicks the button
    // reading botao, or OK, in each dialog that shows; returns the last message a JOptionPane showed.
    private String carregar(String etiqueta, String jobname, String botao) {
        Timer usuario = new Timer(300, e -> {
            for (Window w : Window.getWindows()) {
                // The regex alternation accepts either label exactly, e.g. "Print|OK" matches
                // "Print" or "OK".
                responder(w, botao + "|OK");
            }
        });
        usuario.start();
        new TWx_Autolog_Etiquetas() {
            @Override
            public String getParameter(String nome) {
                // Any other parameter name gets jobname.
                return nome.equals("etiqueta") ? etiqueta : jobname;
            }
        }.init();
        usuario.stop();
        return mensagem;
    }

    private void responder(Container c, String botoes) {
        for (Component f : c.getComponents()) {
            if (!f.isShowing()) {
                continue;
            }
            if (f instanceof JOptionPane) {
                mensagem = String.valueOf(((JOptionPane) f).getMessage());
            }
            if (f instanceof JSpinner) {
                ((JSpinner) f).setValue(2);
            }
            // A clicked button is not searched further; any other container is searched
            // recursively.
            if (f instanceof AbstractButton && ((AbstractButton) f).getText().matches(botoes)) {
                ((AbstractButton) f).doClick();
            } else if (f instanceof Container) {
                responder((Container) f, botoes);
            }
        }
    }

    @Test
    public void imprimeOsBytesDaEtiqueta() throws Exception {
        String etiqueta = "^XA^FO20,20^FDPEDIDO 1^FS^FO20,60^FDCLIENTE^FS^XZ";
        // Backlog 1 lets the applet's connection wait in the queue, since accept runs only after
        // carregar returns.
        try (ServerSocket impressora = new ServerSocket(9100, 1, InetAddress.getLoopbackAddress())) {
            // If nothing has connected after 60 seconds, accept throws instead of waiting.
            impressora.setSoTimeout(60000);
            carregar(etiqueta, null, "Print");
            try (Socket s = impressora.accept(); DataInputStream in = new DataInputStream(s.getInputStream())) {
                // Two copies are expected, so the 49-character label gives a 98-byte buffer.
                byte[] recebido = new byte[2 * etiqueta.length()];
                in.readFully(recebido);
                assertEquals(etiqueta + etiqueta, new String(recebido));
                // A result of -1 proves that nothing follows the two copies.
                assertEquals(-1, in.read());
            }
        }
    }

    @Test
    public void cancelarPedeUmaImpressora() {
        assertEquals("Impressão não realizada. Escolha uma impressora.", carregar("^XA^XZ", "Pedido", "Cancel"));
    }

    @Test
    public void etiquetaEmBrancoMostraErro() {
        assertEquals("Erro: Parâmetro da etiqueta não informado.", carregar(" ", "Pedido", "Cancel"));
    }
}
