package host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ModStartTest {

    @Test
    public void loadedModAnswersAnOpsAbrirWithRegistrationOpen() throws Exception {
        String out = new HostRun().run("join Steve op", "Steve /torneio abrir");
        assertTrue(out, out.contains("[all] Inscricoes para o torneio abertas! Use /torneio inscrever para participar."));
        assertTrue(out, out.contains("[Steve] Inscricoes abertas."));
    }
}
