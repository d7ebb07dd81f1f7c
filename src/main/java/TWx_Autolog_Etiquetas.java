/*
 * Applet that, as soon as it starts, sends label text given as an applet parameter to a printer
 * the user picks. imprimir reads the "etiqueta" and "jobname" parameters and wraps the label's
 * bytes in a document. It shows a print dialog and submits a job named after jobname, or
 * "Impressao" when that is blank. A missing label, a cancelled dialog or any exception each ends
 * in a message dialog, while a submitted job shows nothing.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.JApplet;
import javax.swing.JOptionPane;

public class TWx_Autolog_Etiquetas extends JApplet {
    
    @Override
    public void init(){
        // Printing runs during init, so loading the page alone triggers the printer dialog.
        imprimir();
    }
    
    public void imprimir(){
        try{
            String etiqueta = getParameter("etiqueta");
            String tituloImpressao = getParameter("jobname");
            // A label that is only whitespace counts as missing and goes to the error branch.
            if (etiqueta != null && !etiqueta.trim().isEmpty()) {

                if (tituloImpressao == null || tituloImpressao.trim().isEmpty()) {
                    tituloImpressao = "Impressao";
                }

                // getBytes uses the platform default charset, so non-ASCII label characters depend
                // on the client's encoding.
                InputStream is = new ByteArrayInputStream( etiqueta.getBytes() );
                // AUTOSENSE leaves the print service to decide the data format, so the bytes are
                // sent without conversion.
                DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
                Doc doc = new SimpleDoc(is, flavor, null);
         
                PrintRequestAttributeSet set = new HashPrintRequestAttributeSet();
                                
                // The chooser lists only services that accept AUTOSENSE streams and preselects the
                // default printer. It returns null when the user cancels, which the else branch
                // below reports.
                PrintService impressora = ServiceUI.printDialog(
                    null,
                    200,
                    200,
                    PrintServiceLookup.lookupPrintServices(flavor, set),
                    PrintServiceLookup.lookupDefaultPrintService(),
                    flavor,
                    set);
                
                if (impressora!=null) {
                    // The null locale makes the job name use the default locale.
                    set.add(new JobName(tituloImpressao, null));
                    DocPrintJob job = impressora.createPrintJob();
                    job.print(doc,set);            
                } else {
                    JOptionPane.showMessageDialog(null, "Impressão não realizada. Escolha uma impressora.", "Impressão" ,JOptionPane.INFORMATION_MESSAGE );
                }
                
            } else {
                JOptionPane.showMessageDialog(null, "Erro: Parâmetro da etiqueta não informado.", "Impressão" ,JOptionPane.INFORMATION_MESSAGE );
            }
        } catch(Exception e){
            // If the exception has no message, the dialog reads "Erro: null".
            JOptionPane.showMessageDialog(null, "Erro: " + e.getMessage(), "Impressão" ,JOptionPane.ERROR_MESSAGE );
        }
    }
}
